/*
 * Server-to-client configuration-phase packet whose handler answers with the local synced ids,
 * completing a round trip with C2SDataAttachmentSyncRequest. The packet has no fields, so encode
 * writes nothing and decode builds a fresh instance. The two must stay symmetric, because any byte
 * written here would be left unread on the other side.
 */
package de.elvanex.mlcore.core.packet.s2c;

import de.elvanex.mlcore.MoonlightCoreMod;
import de.elvanex.mlcore.core.packet.c2s.C2SDataAttachmentSyncRequest;
import de.elvanex.mlcore.data.DataAttachmentRegistry;
import de.elvanex.mlcore.network.packet.MoonlightPacket;
import de.elvanex.mlcore.network.packet.PacketContext;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Signal packet with no payload. Receiving it triggers a C2SDataAttachmentSyncRequest carrying the
 * local synced ids, sent back over the connection it arrived on.
 */
public class S2CDataAttachmentSyncRequestAccepted implements MoonlightPacket<S2CDataAttachmentSyncRequestAccepted> {
    public static final CustomPacketPayload.Type<S2CDataAttachmentSyncRequestAccepted> TYPE = new CustomPacketPayload.Type<>(MoonlightCoreMod.mlcore("data_attachments_sync_request_accepted"));
    public static final Handler HANDLER = new Handler();

    @Override
    public PacketHandler<S2CDataAttachmentSyncRequestAccepted> getHandler() {
        return HANDLER;
    }

    @Override
    public CustomPacketPayload.Type<S2CDataAttachmentSyncRequestAccepted> type() {
        return TYPE;
    }

    public static final class Handler implements PacketHandler<S2CDataAttachmentSyncRequestAccepted> {

        private Handler(){

        }

        @Override
        public void encode(FriendlyByteBuf pBuf, S2CDataAttachmentSyncRequestAccepted pPacketData) {
            //No data to encode at this point
        }

        @Override
        public S2CDataAttachmentSyncRequestAccepted decode(FriendlyByteBuf pBuf) {
            // A new instance per decode. Instances hold no state, so any instance is as good as
            // another.
            return new S2CDataAttachmentSyncRequestAccepted();
        }

        @Override
        public PacketContext getContext(S2CDataAttachmentSyncRequestAccepted pPacketData) {
            return (player, packetSender, networkHandler, server) -> {
                // getSyncedAttachments returns a copy, so the request holds the ids as they are at
                // this moment. The request's encoder then intersects them with the registry again.
                // The player argument is not used here, only the sender.
                packetSender.sendPacket(new C2SDataAttachmentSyncRequest(DataAttachmentRegistry.getSyncedAttachments()));
            };
        }
    }
}
