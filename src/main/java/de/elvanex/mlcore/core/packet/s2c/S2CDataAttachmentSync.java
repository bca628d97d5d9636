/*
 * Carries one DataAttachmentChange from the server to the client during play. Encoding and
 * decoding both delegate to the change's stream codec, so the wire format is whatever that codec
 * defines. On receipt the handler applies the change to the receiving player's level.
 */
package de.elvanex.mlcore.core.packet.s2c;

import de.elvanex.mlcore.MoonlightCoreMod;
import de.elvanex.mlcore.data.sync.DataAttachmentChange;
import de.elvanex.mlcore.network.packet.MoonlightPacket;
import de.elvanex.mlcore.network.packet.PacketContext;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record S2CDataAttachmentSync(
        DataAttachmentChange change
) implements MoonlightPacket<S2CDataAttachmentSync>{
    public static final CustomPacketPayload.Type<S2CDataAttachmentSync> TYPE = new CustomPacketPayload.Type<>(MoonlightCoreMod.mlcore("data_attachment_sync"));
    public static final Handler HANDLER = new Handler();
    @Override
    public PacketHandler<S2CDataAttachmentSync> getHandler() {
        return HANDLER;
    }

    @Override
    public CustomPacketPayload.Type<S2CDataAttachmentSync> type() {
        return TYPE;
    }

    public static final class Handler implements PacketHandler<S2CDataAttachmentSync>{

        private Handler(){

        }

        @Override
        public void encode(FriendlyByteBuf pBuf, S2CDataAttachmentSync pPacketData) {
            // Encode and decode must use the same codec, or the reader on the other side consumes
            // the wrong bytes.
            DataAttachmentChange.STREAM_CODEC.encode(pBuf, pPacketData.change());
        }

        @Override
        public S2CDataAttachmentSync decode(FriendlyByteBuf pBuf) {
            return new S2CDataAttachmentSync(DataAttachmentChange.STREAM_CODEC.decode(pBuf));
        }

        @Override
        public PacketContext getContext(S2CDataAttachmentSync pPacketData) {
            return (player, packetSender, networkHandler, server) -> {
                // A null player leaves no level to apply the change to, so the change is dropped
                // silently.
                if (player == null) return;

                pPacketData.change().applyChange(player.level());
            };
        }
    }
}
