// Stand-in for NeoForge's PayloadRegistrar: registers a payload's codec (in the game's connection) and handler, by phase and
// direction; dispatch() hands an arrived payload to its handler.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<String, IPayloadHandler<?>> HANDLERS = new ConcurrentHashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(ConnectionProtocol.PLAY, PacketFlow.SERVERBOUND, type, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(ConnectionProtocol.PLAY, PacketFlow.CLIENTBOUND, type, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar configurationToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(ConnectionProtocol.CONFIGURATION, PacketFlow.SERVERBOUND, type, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar configurationToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(ConnectionProtocol.CONFIGURATION, PacketFlow.CLIENTBOUND, type, codec, handler);
    }

    private <B extends FriendlyByteBuf, T extends CustomPacketPayload> PayloadRegistrar register(ConnectionProtocol protocol, PacketFlow flow, CustomPacketPayload.Type<T> type,
                                                                                               StreamCodec<? super B, T> codec, IPayloadHandler<T> handler) {
        Connection.<B, T>registerPayload(protocol, flow, type, codec);
        // Registering the same key again silently replaces the handler; NeoForge refuses a payload
        // id that is already registered.
        HANDLERS.put(protocol + "/" + flow + "/" + type.id(), handler);
        return this;
    }

    /**
     * Stand-in host: hands a payload that arrived at a listener to the handler registered for its phase and direction.
     */
    @SuppressWarnings("unchecked")
    public static void dispatch(PacketListener listener, CustomPacketPayload payload) {
        IPayloadHandler<CustomPacketPayload> handler = (IPayloadHandler<CustomPacketPayload>) HANDLERS.get(listener.protocol() + "/" + listener.flow() + "/" + payload.type().id());
        if (handler == null) {
            throw new IllegalStateException("No handler for payload " + payload.type().id() + " in " + listener.protocol() + " " + listener.flow());
        }
        // The handler runs on whatever thread calls dispatch; NeoForge by default runs payload
        // handlers on the main game thread.
        handler.handle(payload, new IPayloadContext() {
            @Override
            public PacketListener listener() {
                return listener;
            }

            @Override
            public Player player() {
                if (listener instanceof ServerGamePacketListenerImpl game) {
                    return game.player;
                }
                if (listener instanceof ServerCommonPacketListenerImpl) {
                    throw new UnsupportedOperationException("Cannot retrieve the sending player during the configuration phase");
                }
                return listener instanceof ClientPacketListener game ? game.getMinecraft().player : null;
            }

            @Override
            public void reply(CustomPacketPayload reply) {
                if (listener instanceof ServerCommonPacketListenerImpl server) {
                    server.send(reply);
                } else {
                    ((ClientCommonPacketListenerImpl) listener).send(reply);
                }
            }
        });
    }
}
