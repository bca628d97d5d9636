/*
 * Decodes a list of data-type changes sent from server to client and applies each one, in list
 * order, to the receiving player's level.
 */
package de.elvanex.mlcore.data.sync.packet;

import de.elvanex.mlcore.data.sync.DataTypeChange;
import de.elvanex.mlcore.network.packet.PacketSender;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public record ClientboundDataTypeSyncPayload(List<DataTypeChange> changes) implements CustomPacketPayload {
    /**
     * Writes the list's length and then each change through DataTypeChange.STREAM_CODEC, and reads
     * them back in the same order, so an empty list encodes as just its zero length.
     */
    public static final StreamCodec<FriendlyByteBuf, ClientboundDataTypeSyncPayload> CODEC = StreamCodec.composite(
            DataTypeChange.STREAM_CODEC.apply(ByteBufCodecs.list()),
            ClientboundDataTypeSyncPayload::changes,
            ClientboundDataTypeSyncPayload::new
    );
    public static final Type<ClientboundDataTypeSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("mlcore", "datatype_sync")
    );

    public static <MSG extends CustomPacketPayload> void handle(Optional<Player> optPlayer, PacketSender packetSender, MSG msg) {
        var payload = (ClientboundDataTypeSyncPayload) msg;
        // A player must be present here, because every change is applied to that player's level.
        Player player = optPlayer.get();
        payload.changes().forEach(change -> change.apply(player.level()));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
