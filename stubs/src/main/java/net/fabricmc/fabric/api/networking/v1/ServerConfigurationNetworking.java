// Stand-in for Fabric API's ServerConfigurationNetworking: the server's configuration-phase payload receivers, and sending to a
// connection being configured.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class ServerConfigurationNetworking {
    private static final Map<ResourceLocation, ConfigurationPacketHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, ConfigurationPacketHandler<T> handler) {
        if (!Connection.hasPayload(ConnectionProtocol.CONFIGURATION, PacketFlow.SERVERBOUND, type)) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for SERVERBOUND CONFIGURATION");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static void send(ServerConfigurationPacketListenerImpl networkHandler, CustomPacketPayload payload) {
        networkHandler.send(payload);
    }

    /**
     * Stand-in host: hands a payload that arrived at a connection being configured to its receiver.
     */
    @SuppressWarnings("unchecked")
    public static boolean receive(ServerConfigurationPacketListenerImpl listener, CustomPacketPayload payload) {
        ConfigurationPacketHandler<CustomPacketPayload> handler = (ConfigurationPacketHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler != null) {
            handler.receive(payload, new Context() {
                @Override
                public MinecraftServer server() {
                    return listener.getServer();
                }

                @Override
                public ServerConfigurationPacketListenerImpl networkHandler() {
                    return listener;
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
    public interface ConfigurationPacketHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        ServerConfigurationPacketListenerImpl networkHandler();

        PacketSender responseSender();
    }

    private ServerConfigurationNetworking() {
    }
}
