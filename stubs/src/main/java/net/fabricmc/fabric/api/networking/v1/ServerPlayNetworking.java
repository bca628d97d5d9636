// Stand-in for Fabric API's ServerPlayNetworking: the server's play-phase payload receivers, and sending to players.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayNetworking {
    private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (!Connection.hasPayload(ConnectionProtocol.PLAY, PacketFlow.SERVERBOUND, type)) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for SERVERBOUND PLAY");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canReceive(CustomPacketPayload.Type<?> type) {
        return RECEIVERS.containsKey(type.id());
    }

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        // Unlike Fabric API, which checks the channels the player's client announced over its
        // connection, this stub only asks whether a client receiver for the type is registered in
        // this same process.
        return player.connection != null && ClientPlayNetworking.canReceive(type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(payload);
    }

    /**
     * Stand-in host: hands a payload that arrived at a player's connection to its receiver.
     */
    @SuppressWarnings("unchecked")
    public static boolean receive(ServerGamePacketListenerImpl listener, CustomPacketPayload payload) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler != null) {
            handler.receive(payload, new Context() {
                @Override
                public ServerPlayer player() {
                    return listener.player;
                }

                @Override
                public PacketSender responseSender() {
                    return listener::send;
                }
            });
        }
        return handler != null;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        ServerPlayer player();

        PacketSender responseSender();
    }

    private ServerPlayNetworking() {
    }
}
