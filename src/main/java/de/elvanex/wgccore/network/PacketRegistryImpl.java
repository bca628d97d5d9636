/*
 * Fabric-side packet registry in which every add method funnels into addPacket, which wraps the
 * arguments in a PacketHolder and registers it, keyed by message class in one map shared with the
 * send methods. Registration records the holder first, then declares payload types and installs
 * receivers by protocol and direction, handing each handler a player or nothing plus a response
 * factory. sendToServer and sendToClient find the holder by the packet's runtime class, reject the
 * wrong direction, and send the packet wrapped with its holder in a PacketWrapper. A message class
 * must therefore be registered before any instance of it can be sent.
 */
package de.elvanex.wgccore.network;

import de.elvanex.mlcore.network.PacketRegistrationException;
import de.elvanex.mlcore.network.PacketRegistry;
import de.elvanex.mlcore.network.packet.ConnectionProtocol;
import de.elvanex.mlcore.network.packet.PacketContext;
import de.elvanex.mlcore.network.packet.PacketDirection;
import de.elvanex.mlcore.network.packet.PacketHolder;
import de.elvanex.mlcore.network.packet.PacketWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class PacketRegistryImpl implements PacketRegistry {

    // Map to store packet holders by their packet class
    private final Map<Class<? extends class_8710>, PacketHolder<?>> holders = new HashMap<>();

    /**
     * The four protocol-specific add methods fix both protocol and direction; they differ only in
     * the two values passed to addPacket.
     */
    @Override
    public <MSG extends class_8710> void addClientboundConfiguration(class_8710.class_9154<MSG> pType, Class<MSG> pPacketType, class_9139<? super class_2540, MSG> pCodec, PacketContext pHandler) {
        addPacket(pType, pPacketType, ConnectionProtocol.CONFIGURATION, PacketDirection.CLIENTBOUND, pCodec, pHandler);
    }

    @Override
    public <MSG extends class_8710> void addServerboundConfiguration(class_8710.class_9154<MSG> pType, Class<MSG> pPacketType, class_9139<? super class_2540, MSG> pCodec, PacketContext pHandler) {
        addPacket(pType, pPacketType, ConnectionProtocol.CONFIGURATION, PacketDirection.SERVERBOUND, pCodec, pHandler);
    }

    @Override
    public <MSG extends class_8710> void addClientboundPlay(class_8710.class_9154<MSG> pType, Class<MSG> pPacketType, class_9139<? super class_2540, MSG> pCodec, PacketContext pHandler) {
        addPacket(pType, pPacketType, ConnectionProtocol.PLAY, PacketDirection.CLIENTBOUND, pCodec, pHandler);
    }

    @Override
    public <MSG extends class_8710> void addServerboundPlay(class_8710.class_9154<MSG> pType, Class<MSG> pPacketType, class_9139<? super class_2540, MSG> pCodec, PacketContext pHandler) {
        addPacket(pType, pPacketType, ConnectionProtocol.PLAY, PacketDirection.SERVERBOUND, pCodec, pHandler);
    }

    /**
     * Here the caller chooses the protocol and only the direction is fixed; addServerbound below
     * works the same way.
     */
    @Override
    public <MSG extends class_8710> void addClientbound(class_8710.class_9154<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol pProtocol, class_9139<? super class_2540, MSG> pCodec, PacketContext pHandler) {
        addPacket(pType, pPacketType, pProtocol, PacketDirection.CLIENTBOUND, pCodec, pHandler);
    }

    @Override
    public <MSG extends class_8710> void addServerbound(class_8710.class_9154<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol pProtocol, class_9139<? super class_2540, MSG> pCodec, PacketContext pHandler) {
        addPacket(pType, pPacketType, pProtocol, PacketDirection.SERVERBOUND, pCodec, pHandler);
    }

    /**
     * Builds the holder and registers it at once, so any failure, such as a duplicate class,
     * surfaces from this call.
     */
    @Override
    public <MSG extends class_8710> void addPacket(
            class_8710.class_9154<MSG> pType,
            Class<MSG> pPacketType,
            ConnectionProtocol pProtocol,
            PacketDirection pDirection,
            class_9139<? super class_2540, MSG> pCodec,
            PacketContext pHandler
    ) {
        PacketHolder<MSG> holder = new PacketHolder<>(pType, pPacketType, pProtocol, pDirection, pCodec, pHandler);
        registerPacket(holder);
    }

    /**
     * Registers a packet holder with the underlying platform-specific implementation.
     *
     * @param pPacketHolder The packet holder to register.
     * @param <MSG>         The type of the packet.
     */
    private <MSG extends class_8710> void registerPacket(PacketHolder<MSG> pPacketHolder) {
        // Add to holders map
        if (holders.putIfAbsent(pPacketHolder.getPacketType(), pPacketHolder) != null) {
            // putIfAbsent returns the earlier holder, so a second registration of the same class
            // throws here before any payload type or receiver is touched, and the first holder
            // stays in the map. Because the key is the class alone, one class cannot be registered
            // under two protocols or directions.
            throw new PacketRegistrationException("Duplicate packet registration: " + pPacketHolder.getPacketType().getSimpleName());
        }
        // Only PLAY and CONFIGURATION are wired up. A holder with any other protocol stays in the
        // map for send lookups but gets no payload type and no receiver.
        // Client receivers exist only on a client; a dedicated server has no client networking.
        boolean client = FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
        if (pPacketHolder.getProtocol() == ConnectionProtocol.PLAY) {
            // For example, a PLAY SERVERBOUND holder gets a C2S play payload type and a server
            // receiver; the server receiver has no environment check, so it is registered on
            // clients too.
            switch (pPacketHolder.getDirection()) {
                case CLIENTBOUND -> {
                    // The payload type is registered in every environment; only the client
                    // receiver depends on the client flag.
                    PayloadTypeRegistry.playS2C().register(pPacketHolder.getType(), pPacketHolder.getCodec());
                    if (client) {
                        // Play handlers get the receiving player wrapped in Optional, plus a
                        // factory from the response sender for building replies.
                        ClientPlayNetworking.registerGlobalReceiver(
                                pPacketHolder.getType(),
                                (payload, context) -> pPacketHolder.getHandlerContext().apply(Optional.of(context.player()), context.responseSender()::createPacket, payload)
                        );
                    }
                }
                case SERVERBOUND -> {
                    PayloadTypeRegistry.playC2S().register(pPacketHolder.getType(), pPacketHolder.getCodec());
                    ServerPlayNetworking.registerGlobalReceiver(
                            pPacketHolder.getType(),
                            (payload, context) -> pPacketHolder.getHandlerContext().apply(Optional.of(context.player()), context.responseSender()::createPacket, payload)
                    );
                }
                // BIDIRECTIONAL registers the type in both directions and a receiver on each side,
                // so one holder handles the packet whichever way it travels.
                case BIDIRECTIONAL -> {
                    PayloadTypeRegistry.playC2S().register(pPacketHolder.getType(), pPacketHolder.getCodec());
                    PayloadTypeRegistry.playS2C().register(pPacketHolder.getType(), pPacketHolder.getCodec());
                    if (client) {
                        ClientPlayNetworking.registerGlobalReceiver(
                                pPacketHolder.getType(),
                                (payload, context) -> pPacketHolder.getHandlerContext().apply(Optional.of(context.player()), context.responseSender()::createPacket, payload)
                        );
                    }
                    ServerPlayNetworking.registerGlobalReceiver(
                            pPacketHolder.getType(),
                            (payload, context) -> pPacketHolder.getHandlerContext().apply(Optional.of(context.player()), context.responseSender()::createPacket, payload)
                    );
                }
            }
        } else if (pPacketHolder.getProtocol() == ConnectionProtocol.CONFIGURATION) {
            switch (pPacketHolder.getDirection()) {
                case CLIENTBOUND -> {
                    PayloadTypeRegistry.configurationS2C().register(pPacketHolder.getType(), pPacketHolder.getCodec());
                    if (client) {
                        // Configuration handlers always get Optional.empty() as the player, so a
                        // handler shared between play and configuration must cope with an absent
                        // player.
                        ClientConfigurationNetworking.registerGlobalReceiver(
                                pPacketHolder.getType(),
                                (payload, context) -> pPacketHolder.getHandlerContext().apply(Optional.empty(), context.responseSender()::createPacket, payload)
                        );
                    }
                }
                case SERVERBOUND -> {
                    PayloadTypeRegistry.configurationC2S().register(pPacketHolder.getType(), pPacketHolder.getCodec());
                    // As with play, the server configuration receiver is registered regardless of
                    // environment.
                    ServerConfigurationNetworking.registerGlobalReceiver(
                            pPacketHolder.getType(),
                            (payload, context) -> pPacketHolder.getHandlerContext().apply(Optional.empty(), context.responseSender()::createPacket, payload)
                    );
                }
                // Same pattern as play BIDIRECTIONAL, but through the configuration registries and
                // receivers, again with no player passed.
                case BIDIRECTIONAL -> {
                    PayloadTypeRegistry.configurationC2S().register(pPacketHolder.getType(), pPacketHolder.getCodec());
                    PayloadTypeRegistry.configurationS2C().register(pPacketHolder.getType(), pPacketHolder.getCodec());
                    if (client) {
                        ClientConfigurationNetworking.registerGlobalReceiver(
                                pPacketHolder.getType(),
                                (payload, context) -> pPacketHolder.getHandlerContext().apply(Optional.empty(), context.responseSender()::createPacket, payload)
                        );
                    }
                    ServerConfigurationNetworking.registerGlobalReceiver(
                            pPacketHolder.getType(),
                            (payload, context) -> pPacketHolder.getHandlerContext().apply(Optional.empty(), context.responseSender()::createPacket, payload)
                    );
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <MSG extends class_8710> void sendToServer(MSG pPacket) {
        // The lookup uses the exact runtime class, so an instance of a subclass of a registered
        // class is reported as not registered. The unchecked cast holds because each holder is
        // stored under its own message class.
        PacketHolder<MSG> holder = (PacketHolder<MSG>) holders.get(pPacket.getClass());

        if (holder == null) {
            throw new PacketRegistrationException("Packet %s is not registered.".formatted(pPacket.getClass().getSimpleName()));
        }
        // Only CLIENTBOUND is rejected, so both SERVERBOUND and BIDIRECTIONAL holders pass on to
        // sending.
        if (holder.getDirection() == PacketDirection.CLIENTBOUND) {
            throw new PacketRegistrationException("Packet %s is CLIENTBOUND (S2C) and cannot be sent to the server. Only SERVERBOUND or BIDIRECTIONAL packets are allowed.".formatted(pPacket.getClass().getSimpleName()));
        }
        // Configuration packets go through the configuration channel, all others through play.
        // When this type cannot be sent, the packet is dropped without an error.
        if (holder.getProtocol() == ConnectionProtocol.CONFIGURATION) {
            // The check uses the holder's type, while the wrapper carries both the message and its
            // holder into the send call.
            if (ClientConfigurationNetworking.canSend(holder.getType())) {
                ClientConfigurationNetworking.send(new PacketWrapper<>(pPacket, holder));
            }
        } else if(ClientPlayNetworking.canSend(holder.getType())) {
            // Every protocol other than CONFIGURATION takes the play channel here, including
            // protocols that registerPacket never wired up.
            ClientPlayNetworking.send(new PacketWrapper<>(pPacket, holder));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <MSG extends class_8710> void sendToClient(class_3222 pPlayer, MSG pPacket) {
        PacketHolder<MSG> holder = (PacketHolder<MSG>) holders.get(pPacket.getClass());

        if (holder == null) {
            throw new PacketRegistrationException("Packet %s is not registered.".formatted(pPacket.getClass().getSimpleName()));
        }
        // Only SERVERBOUND is rejected. Unlike sendToServer there is no configuration branch:
        // every packet goes through ServerPlayNetworking to the given class_3222.
        if (holder.getDirection() == PacketDirection.SERVERBOUND) {
            throw new PacketRegistrationException("Packet %s is SERVERBOUND (C2S) and cannot be sent to the client...".formatted(pPacket.getClass().getSimpleName()));
        }
        // When the player's connection cannot take this type, the packet is dropped without an
        // error, as in sendToServer.
        if(ServerPlayNetworking.canSend(pPlayer, holder.getType())) {
            ServerPlayNetworking.send(pPlayer, new PacketWrapper<>(pPacket, holder));
        }
    }

    @Override
    public PacketRegistry withModId(String pModId) {
        // The mod id is ignored and this same instance is returned, so all callers share one
        // holder map, and the same class registered by two mods still throws as a duplicate.
        return this;
    }
}
