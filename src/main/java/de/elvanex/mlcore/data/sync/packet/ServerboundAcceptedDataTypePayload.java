/*
 * Receives the client's set of accepted data type ids on the server and narrows it to the types
 * the server's registry can sync. It then stores the result on the sender's connection through
 * SupportedDataTypeClientConnectionExtension. A syncable type the client lacks is logged as an
 * error but does not stop the exchange.
 */
package de.elvanex.mlcore.data.sync.packet;

import de.elvanex.mlcore.data.DataTypeRegistry;
import de.elvanex.mlcore.data.sync.extension.SupportedDataTypeClientConnectionExtension;
import de.elvanex.mlcore.network.packet.PacketSender;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.apache.logging.log4j.LogManager;

public record ServerboundAcceptedDataTypePayload(
        Set<ResourceLocation> acceptedDataTypes
) implements CustomPacketPayload {
    /**
     * Encodes the set as a count followed by each ResourceLocation, and decodes into a new
     * HashSet, so duplicates collapse and element order is not kept.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundAcceptedDataTypePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.collection(HashSet::new, ResourceLocation.STREAM_CODEC),
            ServerboundAcceptedDataTypePayload::acceptedDataTypes,
            ServerboundAcceptedDataTypePayload::new
    );
    public static final Type<ServerboundAcceptedDataTypePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("mlcore", "accepted_datatypes")
    );

    public static <MSG extends CustomPacketPayload> void handle(Optional<Player> player, PacketSender packetSender, MSG msg) {
        // Get supported dataTypes
        var payload = (ServerboundAcceptedDataTypePayload) msg;
        Set<ResourceLocation> supportedDataTypes = decodeResponse(payload);

        // Configure the sending client's connection on the server
        Connection clientConnection = ((ServerPlayer) player.orElseThrow()).connection.getConnection();
        ((SupportedDataTypeClientConnectionExtension) clientConnection).mlcore_setSupportedDataTypes(supportedDataTypes);
    }

    /**
     * Narrows the accepted set to the locally syncable ones. For example, syncable {a, b, c} and
     * accepted {a, c, x} leave {a, c}; 2 is less than 3, so an error naming b is logged.
     */
    private static Set<ResourceLocation> decodeResponse(ServerboundAcceptedDataTypePayload payload) {
        // retainAll works on the received set itself, so the payload's set is narrowed in place
        // and that same set is returned rather than a copy.
        Set<ResourceLocation> dataTypes = payload.acceptedDataTypes();
        Set<ResourceLocation> syncable = DataTypeRegistry.getSyncableDataTypes();
        dataTypes.retainAll(syncable);

        // After retainAll every element is syncable, so a smaller size can only mean the client
        // lacks some syncable type; extra client types were already dropped and are never
        // reported.
        if (dataTypes.size() < syncable.size()) {
            LogManager.getLogger().error(
                    "Client doesn't support syncable data attachments: {}",
                    syncable.stream().filter(id -> !dataTypes.contains(id)).map(ResourceLocation::toString).collect(Collectors.joining(", "))
            );
        }

        return dataTypes;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
