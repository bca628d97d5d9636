/*
 * Fabric PacketChannel: registerPacket picks the payload registry and receiver from the holder's
 * direction and protocol, and both send methods look the message's type up in the inherited
 * packets map, check its direction and hand it to Fabric. Each receiver calls the handler's
 * context for the packet with a player, a reply function, a connection handler and a server. Any
 * of these that does not exist in that phase or on that side is passed as null. Sends are skipped
 * without error when the other side has no receiver for the type.
 */
package de.elvanex.mlcore.platform.network;

import de.elvanex.mlcore.network.PacketChannel;
import de.elvanex.mlcore.network.PacketHolder;
import de.elvanex.mlcore.network.PacketRegistryException;
import de.elvanex.mlcore.network.packet.MoonlightPacket;
import de.elvanex.mlcore.network.packet.PacketDirection;
import de.elvanex.mlcore.network.packet.PacketProtocol;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class FabricPacketChannel extends PacketChannel {

    public FabricPacketChannel(ResourceLocation channel, String version) {
        super(channel, version);
    }

    /**
     * For each direction and protocol pair, the payload type and its codec are registered first,
     * then a global receiver for that type. C2S receivers run on the server, S2C receivers on the
     * client. Holders with any other direction register nothing.
     */
    @Override
    protected <MSG extends MoonlightPacket<MSG>> void registerPacket(PacketHolder<MSG> holder) {
        // Fabric API: Serverbound Packets
        if(holder.direction() == PacketDirection.C2S) {
            switch (holder.protocol()) {
                case PLAY -> {
                    PayloadTypeRegistry.playC2S().register(holder.packetType(), holder.handler().getCodec());
                    // In play the sender is known, so its connection and its server are passed
                    // along with the player.
                    ServerPlayNetworking.registerGlobalReceiver(holder.packetType(), (packet, ctx) ->
                            holder.handler().getContext(packet)
                                    .apply(
                                            ctx.player(),
                                            ctx.responseSender()::sendPacket,
                                            ctx.player().connection,
                                            ctx.player().getServer()
                                    ));
                }
                case CONFIGURATION -> {
                    PayloadTypeRegistry.configurationC2S().register(holder.packetType(), holder.handler().getCodec());
                    // The configuration phase has no player yet, so null is passed for it and the
                    // configuration network handler stands in as the connection.
                    ServerConfigurationNetworking.registerGlobalReceiver(holder.packetType(), (packet, ctx) -> holder.handler().getContext(packet).apply(null, ctx.responseSender()::sendPacket, ctx.networkHandler(), ctx.server()));
                }
            }
            // Fabric API: Clientbound Packets
        } else if (holder.direction() == PacketDirection.S2C) {
            switch (holder.protocol()) {
                case PLAY -> {
                    PayloadTypeRegistry.playS2C().register(holder.packetType(), holder.handler().getCodec());
                    // On the client there is no server-side connection handler, so null is passed
                    // there.
                    ClientPlayNetworking.registerGlobalReceiver(holder.packetType(), (packet, ctx) ->
                            holder.handler().getContext(packet).apply(
                                    ctx.player(),
                                    ctx.responseSender()::sendPacket,
                                    null,
                                    ctx.player().getServer()
                            )
                    );
                }
                case CONFIGURATION -> {
                    PayloadTypeRegistry.configurationS2C().register(holder.packetType(), holder.handler().getCodec());
                    // getSingleplayerServer returns null when the client is connected to a remote
                    // server, so handlers get a null server in that case.
                    ClientConfigurationNetworking.registerGlobalReceiver(holder.packetType(), (packet, ctx) -> holder.handler().getContext(packet).apply(null, ctx.responseSender()::sendPacket, null, ctx.client().getSingleplayerServer()));
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <MSG extends MoonlightPacket<MSG>> void sendToServer(MSG pPacketMessage) {
        // Packets are keyed by type. An unregistered key throws before anything is sent.
        if(!packets.containsKey(pPacketMessage.type())){
            throw new PacketRegistryException("Unknown packet: " + pPacketMessage.type() + ". Must be registered on client");
        }

        // The map holds holders of any message type; this cast relies on the entry being stored
        // under this message's own type.
        var holder = (PacketHolder<MSG>) packets.get(pPacketMessage.type());

        if(holder.direction() != PacketDirection.C2S) {
            throw new PacketRegistryException("Tried to send a clientbound packet to server, packets that will be send to server must be serverbound (C2S).\n\t- Given packet: " + pPacketMessage.type());
        }

        // Configuration packets go through the configuration connection, play packets through the
        // play one. If the server cannot receive this id, the packet is dropped without an error.
        if(holder.protocol() == PacketProtocol.CONFIGURATION) {
            if(ClientConfigurationNetworking.canSend(pPacketMessage.type())) {
                ClientConfigurationNetworking.send(pPacketMessage);
            }
        } else if(ClientPlayNetworking.canSend(pPacketMessage.type())) {
            ClientPlayNetworking.send(pPacketMessage);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <MSG extends MoonlightPacket<MSG>> void sendToPlayer(Player pPlayer, MSG pPacketMessage) {
        if(!packets.containsKey(pPacketMessage.type())){
            throw new PacketRegistryException("Unknown packet: " + pPacketMessage.type() + ". Must be registered on client");
        }

        var holder = (PacketHolder<MSG>) packets.get(pPacketMessage.type());

        // Sending the wrong direction throws before anything is sent, just as an unknown type
        // does.
        if(holder.direction() != PacketDirection.S2C) {
            throw new PacketRegistryException("Tried to send a serverbound packet to a player's client, packets that will be send to players must be client (S2C).\n\t- Given packet: " + pPacketMessage.type());
        }

        // Throws ClassCastException if pPlayer is not a ServerPlayer.
        ServerPlayer player = (ServerPlayer) pPlayer;
        // Play protocol only: holders registered for CONFIGURATION are still sent through
        // ServerPlayNetworking here.
        if(ServerPlayNetworking.canSend(player, holder.packetType())) {
            ServerPlayNetworking.send(player, pPacketMessage);
        }
    }
}
