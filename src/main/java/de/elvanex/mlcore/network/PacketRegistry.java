/*
 * Declares how mod packet payloads are registered for a connection stage and direction, and how
 * registered payloads are sent to the server or to one player. Network gets its instance through
 * withModId and forwards each registration and each single send here. The shown implementation,
 * PacketRegistryImpl, stores registrations by payload class. It throws PacketRegistrationException
 * for duplicate registrations, and for sends of unknown payloads or payloads going the wrong way.
 */
package de.elvanex.mlcore.network;

import de.elvanex.mlcore.core.annotations.ExpectPlatform;
import de.elvanex.mlcore.network.packet.ConnectionProtocol;
import de.elvanex.mlcore.network.packet.PacketContext;
import de.elvanex.mlcore.network.packet.PacketDirection;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type;
import net.minecraft.server.level.ServerPlayer;

@ExpectPlatform
public interface PacketRegistry {

    /**
     * Binds the registry to a mod id and returns the registry to use. PacketRegistryImpl stores
     * the id on itself and returns itself, so the last id passed is the one used when handlers are
     * registered.
     */
    PacketRegistry withModId(String modId);

    <MSG extends CustomPacketPayload> void addClientboundConfiguration(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler);

    <MSG extends CustomPacketPayload> void addServerboundConfiguration(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler);

    <MSG extends CustomPacketPayload> void addClientboundPlay(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler);

    <MSG extends CustomPacketPayload> void addServerboundPlay(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler);

    <MSG extends CustomPacketPayload> void addClientbound(Type<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol protocol, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler);

    <MSG extends CustomPacketPayload> void addServerbound(Type<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol protocol, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler);

    <MSG extends CustomPacketPayload> void addPacket(Type<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol protocol, PacketDirection direction, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler);

    <MSG extends CustomPacketPayload> void sendToServer(MSG pPacket);

    <MSG extends CustomPacketPayload> void sendToClient(ServerPlayer pPlayer, MSG pPacket);

}
