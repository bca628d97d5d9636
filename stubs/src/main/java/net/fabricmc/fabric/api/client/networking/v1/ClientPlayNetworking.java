// Stand-in for Fabric API's ClientPlayNetworking: the client's play-phase payload receivers, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (!Connection.hasPayload(ConnectionProtocol.PLAY, PacketFlow.CLIENTBOUND, type)) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for CLIENTBOUND PLAY");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canReceive(CustomPacketPayload.Type<?> type) {
        return RECEIVERS.containsKey(type.id());
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        // Asks ServerPlayNetworking.canReceive in this same process instead of checking the
        // channels the connected server announced, which is what Fabric API does; the client
        // connection only has to exist.
        return Minecraft.getInstance() != null && Minecraft.getInstance().getConnection() != null && ServerPlayNetworking.canReceive(type);
    }

    public static void send(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        connection.send(payload);
    }

    /**
     * Stand-in host: hands a payload that arrived at the client in play to its receiver.
     */
    @SuppressWarnings("unchecked")
    public static boolean receive(ClientPacketListener listener, CustomPacketPayload payload) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler != null) {
            handler.receive(payload, new Context() {
                @Override
                public LocalPlayer player() {
                    return listener.getMinecraft().player;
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
        LocalPlayer player();

        PacketSender responseSender();
    }

    private ClientPlayNetworking() {
    }
}
