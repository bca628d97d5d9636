package de.elvanex.mlcore.network;

import de.elvanex.mlcore.network.packet.MoonlightPacket;
import de.elvanex.mlcore.network.packet.PacketDirection;
import de.elvanex.mlcore.network.packet.PacketProtocol;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Binds each PacketHolder to Fabric's payload registry and global receivers, choosing the registry
 * by direction and protocol. A direction or protocol outside the handled cases registers nothing
 * and raises no error.
 */
public class FabricPacketChannel extends PacketChannel {
    public FabricPacketChannel(class_2960 channel, String version) {
        super(channel, version);
    }

    // Override the [de.elvanex.mlcore.network.PacketChannel::registerPacket()] method
    @Override
    protected <MSG extends MoonlightPacket<MSG>> void registerPacket(PacketHolder<MSG> holder) {
        // Determine packet direction from holder
        if (holder.direction() == PacketDirection.C2S) {
            // Separate packets with the same identifier using their protocol
            switch (holder.protocol()) {
                case PLAY -> {
                    // Register packet codec and handler of this packet
                    PayloadTypeRegistry.playC2S()
                            .register(holder.packetType(), holder.handler().getCodec());
                    // The codec is registered before the receiver so the payload type is already
                    // known when the receiver is bound.
                    ServerPlayNetworking.registerGlobalReceiver(holder.packetType(), (payload, context) ->
                            holder.handler().getContext(payload)
                                    .apply(context.player(), context.responseSender()::sendPacket,
                                            context.player().method_5682()));
                }
                // The configuration context offers no player, so configuration handlers receive
                // null and must take the server from the context instead.
                case CONFIGURATION -> {
                    // Register packet codec and handler of this packet
                    PayloadTypeRegistry.configurationC2S()
                            .register(holder.packetType(), holder.handler().getCodec());
                    ServerConfigurationNetworking.registerGlobalReceiver(holder.packetType(), (payload, context) ->
                            holder.handler().getContext(payload)
                                    .apply(null, context.responseSender()::sendPacket,
                                            context.server()));
                }
            }
        } else if (holder.direction() == PacketDirection.S2C) {
            // Separate packets with the same identifier using their protocol
            switch (holder.protocol()) {
                case PLAY -> {
                    // Register packet codec and handler of this packet
                    PayloadTypeRegistry.playS2C()
                            .register(holder.packetType(), holder.handler().getCodec());
                    ClientPlayNetworking.registerGlobalReceiver(holder.packetType(), (payload, context) ->
                            holder.handler().getContext(payload)
                                    .apply(context.player(), context.responseSender()::sendPacket, context.player().method_5682()));
                }
                // Client configuration handlers also get a null player; the third argument comes
                // from the client through method_1576.
                case CONFIGURATION -> {
                    // Register packet codec and handler of this packet
                    PayloadTypeRegistry.configurationS2C()
                            .register(holder.packetType(), holder.handler().getCodec());
                    ClientConfigurationNetworking.registerGlobalReceiver(holder.packetType(), (payload, context) ->
                            holder.handler().getContext(payload)
                                    .apply(null, context.responseSender()::sendPacket, context.client().method_1576()));
                }
            }
        }
    }

    // Override the [de.elvanex.mlcore.network.PacketChannel::sendToServer()] method
    @Override
    public <MSG extends MoonlightPacket<MSG>> void sendToServer(MSG pPacketMessage) {
        // Ensure the packet is registered before sending to server
        if (packets.containsKey(pPacketMessage.method_56479())) {
            // Retrieve packet holder for the packet
            PacketHolder<MSG> holder = (PacketHolder<MSG>) packets.get(pPacketMessage.method_56479());
            // Ensure packet direction is serverbound (C2S), throw exception otherwise
            if (holder.direction() != PacketDirection.C2S) {
                // Direction is checked before canSend, so a wrong-direction packet always throws,
                // while a correct one the connection cannot carry is dropped without error.
                throw new PacketRegistryException("Tried to send a clientbound packet to server, packets that will be send to server must be serverbound (C2S).\n\t- Given packet: " + pPacketMessage.method_56479());
            }
            // Check if we can send a packet to server, on the connection of its protocol
            if (holder.protocol() == PacketProtocol.CONFIGURATION) {
                if (ClientConfigurationNetworking.canSend(pPacketMessage.method_56479())) {
                    ClientConfigurationNetworking.send(pPacketMessage);
                }
            } else if (ClientPlayNetworking.canSend(pPacketMessage.method_56479())) {
                // Send packet to server
                ClientPlayNetworking.send(pPacketMessage);
            }
        } else {
            // Unregistered identifiers throw instead of being dropped; the lookup key is
            // method_56479(), which must match the identifier used at registration.
            throw new PacketRegistryException("Unknown packet: " + pPacketMessage.method_56479() + ". Must be registered on client");
        }
    }

    // Override the [de.elvanex.mlcore.network.PacketChannel::sendToPlayer()] method
    @Override
    public <MSG extends MoonlightPacket<MSG>> void sendToPlayer(class_1657 pPlayer, MSG pPacketMessage) {
        // Ensure the packet is registered before sending to player
        if (packets.containsKey(pPacketMessage.method_56479())) {
            // Retrieve packet holder for the packet
            PacketHolder<MSG> holder = (PacketHolder<MSG>) packets.get(pPacketMessage.method_56479());
            // Ensure packet direction is clientbound (S2C), throw exception otherwise
            if (holder.direction() != PacketDirection.S2C) {
                // A wrong direction throws, but a player who cannot receive this payload type gets
                // nothing and no error is raised. The cast that follows throws ClassCastException
                // for any class_1657 that is not a class_3222.
                throw new PacketRegistryException("Tried to send a serverbound packet to a player's client, packets that will be send to players must be client (C2S).\n\t- Given packet: " + pPacketMessage.method_56479());
            }
            // Convert player instance to [class_3222] on fabric
            var player = (class_3222) pPlayer;
            // Check if we can send to given player
            if (ServerPlayNetworking.canSend(player, holder.packetType())) {
                // Send packet to client
                ServerPlayNetworking.send(player, pPacketMessage);
            }
        } else {
            // Unregistered identifiers throw here, the same as in sendToServer.
            throw new PacketRegistryException("Unknown packet: " + pPacketMessage.method_56479() + ". Must be registered on client");
        }
    }
}
