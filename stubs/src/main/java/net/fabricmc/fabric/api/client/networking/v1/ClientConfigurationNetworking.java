// Stand-in for Fabric API's ClientConfigurationNetworking: the client's configuration-phase payload receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class ClientConfigurationNetworking {
    private static final Map<ResourceLocation, ConfigurationPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, ConfigurationPayloadHandler<T> handler) {
        if (!Connection.hasPayload(ConnectionProtocol.CONFIGURATION, PacketFlow.CLIENTBOUND, type)) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for CLIENTBOUND CONFIGURATION");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance() != null && Minecraft.getInstance().getConfiguration() != null
                && Minecraft.getInstance().getConfiguration().hasChannel(type);
    }

    public static void send(CustomPacketPayload payload) {
        ClientConfigurationPacketListenerImpl configuration = Minecraft.getInstance().getConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Cannot send packet while not configuring!");
        }
        configuration.send(payload);
    }

    /**
     * Stand-in host: hands a payload that arrived at the client being configured to its receiver.
     */
    @SuppressWarnings("unchecked")
    public static boolean receive(ClientConfigurationPacketListenerImpl listener, CustomPacketPayload payload) {
        // Fabric API's public class has no such method: here the payload goes directly to the
        // receiver registered under its type's id, and the result is false when none is
        // registered.
        ConfigurationPayloadHandler<CustomPacketPayload> handler = (ConfigurationPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler != null) {
            handler.receive(payload, new Context() {
                @Override
                public Minecraft client() {
                    return listener.getMinecraft();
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
    public interface ConfigurationPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        Minecraft client();

        PacketSender responseSender();
    }

    private ClientConfigurationNetworking() {
    }
}
