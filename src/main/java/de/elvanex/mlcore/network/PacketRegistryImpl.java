/*
 * Collects payload registrations in a map keyed by payload class. When NeoForge fires
 * RegisterPayloadHandlersEvent, it hands each one to the registrar for the stored mod id, picking
 * the play or configuration method and the method for the holder's direction. Holders added after
 * that loop has run are not seen by that registrar. Each send method looks up the holder by the
 * payload's runtime class, rejects a wrong direction, and then sends only if the connection
 * reports the payload's channel. Otherwise it returns silently.
 */
package de.elvanex.mlcore.network;

import de.elvanex.mlcore.network.packet.ConnectionProtocol;
import de.elvanex.mlcore.network.packet.PacketContext;
import de.elvanex.mlcore.network.packet.PacketDirection;
import de.elvanex.mlcore.network.packet.PacketHolder;
import de.elvanex.mlcore.network.packet.PacketWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class PacketRegistryImpl implements PacketRegistry {

    /**
     * Holds one registration per payload class. addPacket fills it; onPayloadRegister and both
     * send methods read it. Lookups use the payload's exact runtime class, so an instance of a
     * subclass of a registered class counts as not registered.
     */
    private final Map<Class<? extends CustomPacketPayload>, PacketHolder<?>> holders = new HashMap<>();
    /**
     * Namespace given to the registrar. It stays null until withModId is called, and the value
     * held when the event fires applies to every holder.
     */
    private String modId;

    @SubscribeEvent
    public void onPayloadRegister(RegisterPayloadHandlersEvent pEvent) {
        // optional() lets a connection go ahead when the other side lacks these payloads, which is
        // why both send methods check hasChannel before sending.
        var registrar = pEvent.registrar(modId).optional();

        for (var holderEntry : this.holders.entrySet()) {
            PacketHolder<?> holder = holderEntry.getValue();

            // A holder whose protocol is neither PLAY nor CONFIGURATION is skipped by both
            // branches and gets no handler.
            if (holder.getProtocol() == ConnectionProtocol.PLAY) {
                switch (holder.getDirection()) {
                    // Every play handler receives the context player and the listener's send
                    // method, which it can use to reply.
                    case CLIENTBOUND ->
                            registrar.playToClient(holder.getType(), holder.getCodec(), (packet, ctx) -> holder.getHandlerContext().apply(Optional.of(ctx.player()), ctx.listener()::send, packet));
                    case SERVERBOUND ->
                            registrar.playToServer(holder.getType(), holder.getCodec(), (packet, ctx) -> holder.getHandlerContext().apply(Optional.of(ctx.player()), ctx.listener()::send, packet));
                    // A bidirectional registration supplies one handler for whichever side
                    // receives the payload.
                    case BIDIRECTIONAL ->
                            registrar.playBidirectional(holder.getType(), holder.getCodec(), (packet, ctx) -> holder.getHandlerContext().apply(Optional.of(ctx.player()), ctx.listener()::send, packet));
                }
            } else if (holder.getProtocol() == ConnectionProtocol.CONFIGURATION) {
                // No player is available during configuration, on either side, so these handlers
                // get an empty player.
                switch (holder.getDirection()) {
                    case CLIENTBOUND ->
                            registrar.configurationToClient(holder.getType(), holder.getCodec(), (packet, ctx) -> holder.getHandlerContext().apply(Optional.empty(), ctx.listener()::send, packet));
                    case SERVERBOUND ->
                            registrar.configurationToServer(holder.getType(), holder.getCodec(), (packet, ctx) -> holder.getHandlerContext().apply(Optional.empty(), ctx.listener()::send, packet));
                    case BIDIRECTIONAL ->
                            registrar.configurationBidirectional(holder.getType(), holder.getCodec(), (packet, ctx) -> holder.getHandlerContext().apply(Optional.empty(), ctx.listener()::send, packet));
                }
            }
        }
    }

    /**
     * Each shortcut below fixes the protocol, the direction or both and defers to addPacket, so
     * the duplicate check covers every registration path.
     */
    @Override
    public <MSG extends CustomPacketPayload> void addClientboundConfiguration(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.addPacket(pType, pPacketType, ConnectionProtocol.CONFIGURATION, PacketDirection.CLIENTBOUND, pCodec, pHandler);
    }

    @Override
    public <MSG extends CustomPacketPayload> void addServerboundConfiguration(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.addPacket(pType, pPacketType, ConnectionProtocol.CONFIGURATION, PacketDirection.SERVERBOUND, pCodec, pHandler);
    }

    @Override
    public <MSG extends CustomPacketPayload> void addClientboundPlay(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.addPacket(pType, pPacketType, ConnectionProtocol.PLAY, PacketDirection.CLIENTBOUND, pCodec, pHandler);
    }

    @Override
    public <MSG extends CustomPacketPayload> void addServerboundPlay(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.addPacket(pType, pPacketType, ConnectionProtocol.PLAY, PacketDirection.SERVERBOUND, pCodec, pHandler);
    }

    @Override
    public <MSG extends CustomPacketPayload> void addClientbound(Type<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol pProtocol, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.addPacket(pType, pPacketType, pProtocol, PacketDirection.CLIENTBOUND, pCodec, pHandler);
    }

    @Override
    public <MSG extends CustomPacketPayload> void addServerbound(Type<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol pProtocol, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.addPacket(pType, pPacketType, pProtocol, PacketDirection.SERVERBOUND, pCodec, pHandler);
    }

    @Override
    public <MSG extends CustomPacketPayload> void addPacket(Type<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol pProtocol, PacketDirection pDirection, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        var holder = new PacketHolder<>(pType, pPacketType, pProtocol, pDirection, pCodec, pHandler);

        // putIfAbsent keeps the first holder for a class. Registering payload class A clientbound
        // and then serverbound in two calls throws on the second call and leaves the clientbound
        // holder in place, so a two-way payload needs one BIDIRECTIONAL registration.
        if (this.holders.putIfAbsent(pPacketType, holder) != null) {
            throw new PacketRegistrationException("Duplicated packet: " + pPacketType.getSimpleName());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <MSG extends CustomPacketPayload> void sendToServer(MSG pPacket) {
        // The cast holds because addPacket stores a holder built with Class<MSG> under that same
        // class key, so the holder found for pPacket.getClass() has the payload's type.
        var holder = (PacketHolder<MSG>) this.holders.get(pPacket.getClass());
        if (holder == null) {
            throw new PacketRegistrationException("Packet %s is not registered.".formatted(pPacket.getClass().getSimpleName()));
        } else if (holder.getDirection() == PacketDirection.CLIENTBOUND) {
            // For example, a payload registered through addClientboundPlay fails here, while
            // SERVERBOUND and BIDIRECTIONAL payloads pass on.
            throw new PacketRegistrationException("Packet %s is CLIENTBOUND (S2C) and cannot be sent to the server. Only SERVERBOUND or BIDIRECTIONAL packets are allowed.".formatted(pPacket.getClass().getSimpleName()));
        }

        // Sends only when the client connection reports the payload's channel. Otherwise the call
        // returns without sending and without throwing. The payload travels wrapped together with
        // its holder.
        if (Minecraft.getInstance().getConnection().hasChannel(holder.getType()))
            Minecraft.getInstance().getConnection().send(new ServerboundCustomPayloadPacket(new PacketWrapper<>(pPacket, holder)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <MSG extends CustomPacketPayload> void sendToClient(ServerPlayer pPlayer, MSG pPacket) {
        // Uses the same class lookup and unchecked cast as sendToServer, for the same reason.
        var holder = (PacketHolder<MSG>) this.holders.get(pPacket.getClass());
        if (holder == null) {
            throw new PacketRegistrationException("Packet %s is not registered.".formatted(pPacket.getClass().getSimpleName()));
        } else if (holder.getDirection() == PacketDirection.SERVERBOUND) {
            // This mirrors sendToServer: SERVERBOUND throws, while CLIENTBOUND and BIDIRECTIONAL
            // payloads pass on.
            throw new PacketRegistrationException("Packet %s is SERVERBOUND (C2S) and cannot be sent to the client...".formatted(pPacket.getClass().getSimpleName()));
        }

        // The channel check is made per player, so with sendToPlayers some players can receive the
        // payload while others lacking the channel are skipped without error.
        if (pPlayer.connection.hasChannel(holder.getType()))
            pPlayer.connection.send(new ClientboundCustomPayloadPacket(new PacketWrapper<>(pPacket, holder)));
    }

    @Override
    public PacketRegistry withModId(String pModId) {
        // Changes and returns this instance rather than a new one, so every caller of withModId
        // shares one registry, one holder map and the last id set.
        this.modId = pModId;
        return this;
    }

}
