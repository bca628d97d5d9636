/*
 * A server-to-client request with no content that asks the client which data types it can sync.
 * The client's handler answers at once with a ServerboundAcceptedDataTypePayload built from its
 * own registry.
 */
package de.elvanex.mlcore.data.sync.packet;

import de.elvanex.mlcore.data.DataTypeRegistry;
import de.elvanex.mlcore.network.packet.PacketSender;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class ClientboundResquestAcceptedDataTypePayload implements CustomPacketPayload {
    /**
     * One shared instance serves every request, since the private constructor allows no other.
     */
    public static final ClientboundResquestAcceptedDataTypePayload INSTANCE = new ClientboundResquestAcceptedDataTypePayload();
    /**
     * A unit codec writes no bytes and decodes to INSTANCE, because the payload carries nothing
     * beyond its type id.
     */
    public static final StreamCodec<FriendlyByteBuf, ClientboundResquestAcceptedDataTypePayload> CODEC = StreamCodec.unit(INSTANCE);
    public static final CustomPacketPayload.Type<ClientboundResquestAcceptedDataTypePayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("mlcore", "datatype_resquest_accepted")
    );

    private ClientboundResquestAcceptedDataTypePayload() {
    }

    public static <MSG extends CustomPacketPayload> void handle(Optional<Player> player, PacketSender packetSender, MSG msg) {
        // The reply goes back through the sender that delivered the request; neither player nor
        // msg is read.
        packetSender.sendPacket(new ServerboundAcceptedDataTypePayload(DataTypeRegistry.getSyncableDataTypes()));
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
