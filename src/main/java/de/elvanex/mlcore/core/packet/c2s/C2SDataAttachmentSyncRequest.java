/*
 * Carries a set of synced data attachment ids from the client to the server during the
 * configuration phase. On encode the set is intersected with the ids registered as synced on the
 * sending side, then written as a count followed by each id. Decode reads them back into a set. On
 * the server the handler stores the received ids on the configuration listener's connection.
 */
package de.elvanex.mlcore.core.packet.c2s;

import de.elvanex.mlcore.MoonlightCoreMod;
import de.elvanex.mlcore.data.DataAttachmentRegistry;
import de.elvanex.mlcore.data.sync.ConnectionSupportedDataAttachments;
import de.elvanex.mlcore.network.packet.MoonlightPacket;
import de.elvanex.mlcore.network.packet.PacketContext;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

import org.apache.logging.log4j.LogManager;

public record C2SDataAttachmentSyncRequest(
        Set<ResourceLocation> dataAttachments
)implements MoonlightPacket<C2SDataAttachmentSyncRequest> {
    public static final Type<C2SDataAttachmentSyncRequest> TYPE = new Type<>(MoonlightCoreMod.mlcore("data_attachments_sync_request"));
    public static final Handler HANDLER = new Handler();

    @Override
    public PacketHandler<C2SDataAttachmentSyncRequest> getHandler() {
        return HANDLER;
    }

    @Override
    public Type<C2SDataAttachmentSyncRequest> type() {
        return TYPE;
    }

    public static final class Handler implements PacketHandler<C2SDataAttachmentSyncRequest>{

        @Override
        public void encode(FriendlyByteBuf pBuf, C2SDataAttachmentSyncRequest pPacketData) {
            // Copy first, so the retainAll below trims only the copy and leaves the record's own
            // set intact.
            final Set<ResourceLocation> packetAttachments = new HashSet<>(pPacketData.dataAttachments());
            final Set<ResourceLocation> registryAttachments = DataAttachmentRegistry.getSyncedAttachments();

            // Keeps only ids this side has registered as synced. For example, a packet set {a,b,c}
            // with a registry set {a,b} writes just a and b.
            packetAttachments.retainAll(registryAttachments);

            // Only raw sizes are compared. A packet of 3 ids against a registry of 2 logs the
            // warning, even though the intersection still writes 2 ids, and encoding continues
            // after it.
            if (pPacketData.dataAttachments().size() > registryAttachments.size()) {
                LogManager.getLogger().warn("There are more data attachments on server than the client.");
                LogManager.getLogger().warn("\t- Server registered attachments: {}", pPacketData.dataAttachments().size());
                LogManager.getLogger().warn("\t- Client registered attachments: {}", registryAttachments.size());
            }

            // The count goes first as a VarInt, followed by that many ids. Decode reads in exactly
            // this order.
            pBuf.writeVarInt(packetAttachments.size());
            for (var id : packetAttachments) {
                pBuf.writeResourceLocation(id);
            }
        }

        @Override
        public C2SDataAttachmentSyncRequest decode(FriendlyByteBuf pBuf) {
            final Set<ResourceLocation> attachments = new HashSet<>();
            // The count comes from the buffer. Duplicate ids collapse in the set, so the result
            // can hold fewer than count entries.
            int count = pBuf.readVarInt();
            for (int i = 0; i < count; i++){
                attachments.add(pBuf.readResourceLocation());
            }
            return new C2SDataAttachmentSyncRequest(attachments);
        }

        @Override
        public PacketContext getContext(C2SDataAttachmentSyncRequest pPacketData) {
            return (player, packetSender, networkHandler, server) -> {
                // Only a configuration-phase listener is handled; the ids are kept on its connection,
                // which the mixin extends. Other listeners ignore the packet.
                if (networkHandler instanceof ServerConfigurationPacketListenerImpl serverConfigurationPacketListener) {
                    ((ConnectionSupportedDataAttachments)serverConfigurationPacketListener.getConnection()).mlcore_setSupportedDataAttachments(pPacketData.dataAttachments());
                }
            };
        }

        private Handler(){

        }
    }
}
