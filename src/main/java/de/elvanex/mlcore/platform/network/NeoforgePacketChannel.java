/*
 * Bridges the inherited `packets` table onto NeoForge payload registration, and sends registered
 * packets in either direction. The constructor hooks a listener on the active mod container's bus.
 * When `RegisterPayloadHandlersEvent` fires, every holder in `packets` is registered, with its
 * direction and protocol choosing the registrar method. Each received payload goes through
 * `buildHandler`, which gathers the player, a reply sink, the server listener and the server, and
 * passes them to the packet's own handler context. `registerPacket` stores nothing, so only
 * holders already in `packets` when the event fires are registered.
 */
package de.elvanex.mlcore.platform.network;

import de.elvanex.mlcore.network.PacketChannel;
import de.elvanex.mlcore.network.PacketHolder;
import de.elvanex.mlcore.network.PacketRegistryException;
import de.elvanex.mlcore.network.packet.MoonlightPacket;
import de.elvanex.mlcore.network.packet.PacketDirection;

import net.minecraft.client.Minecraft;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NeoforgePacketChannel extends PacketChannel {

    public NeoforgePacketChannel(ResourceLocation channel, String version) {
        super(channel, version);
        // The payloads are registered on the bus of the mod creating the channel.
        ModLoadingContext.get().getActiveContainer().getEventBus().addListener(RegisterPayloadHandlersEvent.class, this::handlePacketRegistration);
    }

    public void handlePacketRegistration(final RegisterPayloadHandlersEvent event) {
        // The registrar's version string joins channel and version, so channel `mymod:main` with
        // version `1` gives `mymod:main_1`; changing either changes what both sides must agree on.
        final PayloadRegistrar registrar = event.registrar(getChannel().toString() + "_" + getVersion());
        packets.forEach( (type, holder) -> registerHandler(registrar, holder));
    }

    @SuppressWarnings("unchecked")
    private <T extends MoonlightPacket<T>> void registerHandler(PayloadRegistrar registrar, PacketHolder<?> holder) {
        // The unchecked cast binds the wildcard holder to one `T`, so the type, codec and payload
        // handler agree for the registrar's generic methods.
        final var typedHolder = (PacketHolder<T>) holder;
        final CustomPacketPayload.Type<T> type = typedHolder.packetType();
        final var handler = typedHolder.handler();
        // A fresh handler is built from the payload's own handler on every receipt, so no
        // per-packet state is kept here.
        IPayloadHandler<T> payloadHandler = (payload, context) -> buildHandler(payload.getHandler()).handle(payload, context);

        // Only the four direction and protocol pairs below register anything; a protocol other
        // than `PLAY` or `CONFIGURATION` leaves the packet unregistered.
        switch (typedHolder.direction()) {
            case C2S -> {
                switch (typedHolder.protocol()) {
                    case PLAY -> {registrar.playToServer(type, handler.getCodec(), payloadHandler);}
                    case CONFIGURATION -> {registrar.configurationToServer(type, handler.getCodec(), payloadHandler);}
                }
            }
            case S2C -> {
                switch (typedHolder.protocol()) {
                    case PLAY -> {registrar.playToClient(type, handler.getCodec(), payloadHandler);}
                    case CONFIGURATION -> {registrar.configurationToClient(type, handler.getCodec(), payloadHandler);}
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends MoonlightPacket<T>> IPayloadHandler<MoonlightPacket<?>> buildHandler(MoonlightPacket.PacketHandler<T> handler) {
        // Only serverbound packets arrive at a server-side listener; clientbound ones run on the
        // client, which has no listener or server to give. Replies go back over the connection.
        // The player exists only in the play phase; NeoForge refuses to give it before.
        return (payload, context) -> {
            // On the client the listener is not a server listener, so `listener`, and therefore
            // the server passed below, are `null` there.
            ServerCommonPacketListenerImpl listener = context.listener() instanceof ServerCommonPacketListenerImpl serverListener ? serverListener : null;
            Player player = context.protocol() == ConnectionProtocol.PLAY ? context.player() : null;
            // Arguments are passed in the order player, reply sink, listener, server; the server
            // is taken from the listener only when one exists.
            handler.getContext((T) payload).apply(player, context::reply, listener, listener == null ? null : listener.getServer());
        };
    }

    @Override
    protected <MSG extends MoonlightPacket<MSG>> void registerPacket(final PacketHolder<MSG> holder) {
        // Registration is deferred to `handlePacketRegistration`, which reads the `packets` map
        // when the event fires.
        return;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <MSG extends MoonlightPacket<MSG>> void sendToServer(MSG message) {
        // Packets are looked up by their payload type; an unknown type ends in the exception below
        // rather than being sent.
        if(packets.containsKey(message.type())) {
            final var holder = (PacketHolder<MSG>) packets.get(message.type());
            if(holder.direction() != PacketDirection.C2S) {
                throw new PacketRegistryException("Tried to send a clientbound packet to server, packets that will be send to server must be serverbound (C2S).\n\t- Given packet: " + message.type());
            }
            // If the server does not report this channel, the message is dropped without error.
            if(Minecraft.getInstance().getConnection().hasChannel(message.type())) {
                Minecraft.getInstance().getConnection().send(message);
            }

        } else {
            throw new PacketRegistryException("Unknown packet: " + message.type() + ". Must be registered on client");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <MSG extends MoonlightPacket<MSG>> void sendToPlayer(Player player, MSG message) {
        if(packets.containsKey(message.type())) {
            final var holder = (PacketHolder<MSG>) packets.get(message.type());
            if(holder.direction() != PacketDirection.S2C) {
                throw new PacketRegistryException("Tried to send a serverbound packet to a player's client, packets that will be send to players must be client (S2C).\n\t- Given packet: " + message.type());
            }
            // The player must be a `ServerPlayer`; if that client lacks the channel, nothing is
            // sent and no error is raised.
            if(((ServerPlayer) player).connection.hasChannel(message.type()))
                ((ServerPlayer) player).connection.send(message);
        } else {
            throw new PacketRegistryException("Unknown packet: " + message.type() + ". Must be registered on client");
        }
    }
}
