package de.elvanex.mlcore.network;

import de.elvanex.mlcore.MoonlightCore;
import de.elvanex.mlcore.network.packet.ConnectionProtocol;
import de.elvanex.mlcore.network.packet.PacketContext;
import de.elvanex.mlcore.network.packet.PacketDirection;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Per-mod entry point for registering custom payloads and sending them. Every call is forwarded to
 * the registry bound to the mod id. The send methods run that registry's registration and
 * direction checks once for each recipient.
 */
public class Network {

    private final PacketRegistry registry;
    protected final String modId;

    /**
     * Static factory. The constructor is protected, so subclasses can still extend this class
     * while other callers go through create.
     */
    public static Network create(String pModId) {
        return new Network(pModId);
    }

    protected Network(String pModId) {
        modId = pModId;
        // The registry is fetched and scoped once, at construction. PacketRegistryImpl's withModId
        // sets the id on that same instance and returns it, so whichever id was set last is the
        // one in effect when payloads are registered.
        registry = MoonlightCore.get().getPacketRegistry().withModId(pModId);
    }

    /**
     * Registers a new {@link PacketHolder} that is used to receive a mod-specific {@link CustomPacketPayload}.
     * Messages with such payloads are send on the client by the server in the {@link ConnectionProtocol#CONFIGURATION} connection stage and later on handled by the client.
     *
     * @param pType The type of the registered packet payload identical to the one in the passed data.
     * @param pPacketType The class of the registered packet payload as used as the message type.
     * @param pCodec The codec used to decode the passed {@link FriendlyByteBuf} into the passed packet payload type.
     * @param pHandler The {@link PacketContext} handling the decoded packet payload on the client side.
     */
    public <MSG extends CustomPacketPayload> void addClientboundConfiguration(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.registry.addClientboundConfiguration(pType, pPacketType, pCodec, pHandler);
    }

    /**
     * Registers a new {@link PacketHolder} that is used to receive a mod-specific {@link CustomPacketPayload}.
     * Messages with such payloads are send on the server by the client in the {@link ConnectionProtocol#CONFIGURATION} connection stage and later on handled by the server.
     *
     * @param pType The type of the registered packet payload identical to the one in the passed data.
     * @param pPacketType The class of the registered packet payload as used as the message type.
     * @param pCodec The codec used to decode the passed {@link FriendlyByteBuf} into the passed packet payload type.
     * @param pHandler The {@link PacketContext} handling the decoded packet payload on the server side.
     */
    public <MSG extends CustomPacketPayload> void addServerboundConfiguration(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.registry.addServerboundConfiguration(pType, pPacketType, pCodec, pHandler);
    }

    /**
     * Registers a new {@link PacketHolder} that is used to receive a mod-specific {@link CustomPacketPayload}.
     * Messages with such payloads are send on the client by the server in the {@link ConnectionProtocol#PLAY} connection stage and later on handled by the client.
     *
     * @param pType The type of the registered packet payload identical to the one in the passed data.
     * @param pPacketType The class of the registered packet payload as used as the message type.
     * @param pCodec The codec used to decode the passed {@link FriendlyByteBuf} into the passed packet payload type.
     * @param pHandler The {@link PacketContext} handling the decoded packet payload on the client side.
     */
    public <MSG extends CustomPacketPayload> void addClientboundPlay(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.registry.addClientboundPlay(pType, pPacketType, pCodec, pHandler);
    }

    /**
     * Registers a new {@link PacketHolder} that is used to receive a mod-specific {@link CustomPacketPayload}.
     * Messages with such payloads are send on the server by the client in the {@link ConnectionProtocol#PLAY} connection stage and later on handled by the server.
     *
     * @param pType The type of the registered packet payload identical to the one in the passed data.
     * @param pPacketType The class of the registered packet payload as used as the message type.
     * @param pCodec The codec used to decode the passed {@link FriendlyByteBuf} into the passed packet payload type.
     * @param pHandler The {@link PacketContext} handling the decoded packet payload on the server side.
     */
    public <MSG extends CustomPacketPayload> void addServerboundPlay(Type<MSG> pType, Class<MSG> pPacketType, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.registry.addServerboundPlay(pType, pPacketType, pCodec, pHandler);
    }

    /**
     * Registers a new {@link PacketHolder} that is used to receive a mod-specific {@link CustomPacketPayload}.
     * Messages with such payloads are send on the client by the server with the passed {@link ConnectionProtocol} connection stage and later on handled by the client.
     *
     * @param pType The type of the registered packet payload identical to the one in the passed data.
     * @param pPacketType The class of the registered packet payload as used as the message type.
     * @param pProtocol The protocol that is required to send the passed packet payload.
     * @param pCodec The codec used to decode the passed {@link FriendlyByteBuf} into the passed packet payload type.
     * @param pHandler The {@link PacketContext} handling the decoded packet payload on the client side.
     */
    public <MSG extends CustomPacketPayload> void addClientbound(Type<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol pProtocol, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.registry.addClientbound(pType, pPacketType, pProtocol, pCodec, pHandler);
    }

    /**
     * Registers a new {@link PacketHolder} that is used to receive a mod-specific {@link CustomPacketPayload}.
     * Messages with such payloads are send on the server by the client with the passed {@link ConnectionProtocol} connection stage and later on handled by the server.
     *
     * @param pType The type of the registered packet payload identical to the one in the passed data.
     * @param pPacketType The class of the registered packet payload as used as the message type.
     * @param pProtocol The protocol that is required to send the passed packet payload.
     * @param pCodec The codec used to decode the passed {@link FriendlyByteBuf} into the passed packet payload type.
     * @param pHandler The {@link PacketContext} handling the decoded packet payload on the server side.
     */
    public <MSG extends CustomPacketPayload> void addServerbound(Type<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol pProtocol, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        this.registry.addServerbound(pType, pPacketType, pProtocol, pCodec, pHandler);
    }

    /**
     * Registers a new {@link PacketHolder} that is used to receive a mod-specific {@link CustomPacketPayload}.
     * Messages with such payloads are send in the passed {@link PacketDirection} with the passed {@link ConnectionProtocol} connection stage and later on handled by the receiving side.
     *
     * @param pType The type of the registered packet payload identical to the one in the passed data.
     * @param pPacketType The class of the registered packet payload as used as the message type.
     * @param pProtocol The protocol that is required to send the passed packet payload.
     * @param pDirection The direction the packet is being send.
     * @param pCodec The codec used to decode the passed {@link FriendlyByteBuf} into the passed packet payload type.
     * @param pHandler The {@link PacketContext} handling the decoded packet payload on the receiving side.
     */
    public <MSG extends CustomPacketPayload> void addPacket(Type<MSG> pType, Class<MSG> pPacketType, ConnectionProtocol pProtocol, PacketDirection pDirection, StreamCodec<? super FriendlyByteBuf, MSG> pCodec, PacketContext pHandler) {
        // All the add methods above end up here. In PacketRegistryImpl, registering the same
        // payload class a second time throws PacketRegistrationException.
        this.registry.addPacket(pType, pPacketType, pProtocol, pDirection, pCodec, pHandler);
    }

    /**
     * Sends a {@link CustomPacketPayload} to the server.
     * The passed packet payload is only send if the connection has the packet's channel registered.
     *
     * @param <MSG> The packet payload that is being send.
     * @param pPacket The {@link CustomPacketPayload} that is send to the server.
     *
     * @throws PacketRegistrationException In case the packet payload is unknown.
     * @throws PacketRegistrationException In case the packet payload is clientbound.
     */
    public <MSG extends CustomPacketPayload> void sendToServer(MSG pPacket) {
        // In PacketRegistryImpl this sends through the client's own Minecraft connection, so it is
        // only usable on the client side.
        this.registry.sendToServer(pPacket);
    }

    /**
     * Sends a {@link CustomPacketPayload} to all clients in the range around the passed {@link BlockPos}.
     * The passed packet payload is only send if the connected clients have the packet's channel registered.
     *
     * @param <MSG> The packet payload that is being send.
     * @param pLevel The level in which the clients receiving the packet are located.
     * @param pBlockPos The location of the clients receiving the packet.
     * @param pRange The distance to the passed location in which the clients receive the packet.
     * @param pPacket The {@link CustomPacketPayload} that is send to the clients.
     *
     * @throws PacketRegistrationException In case the packet payload is unknown.
     * @throws PacketRegistrationException In case the packet payload is serverbound.
     */
    public <MSG extends CustomPacketPayload> void sendToPlayersInRange(Level pLevel, BlockPos pBlockPos, double pRange, MSG pPacket) {
        // Squared distances are compared to avoid a square root. For pRange 16 the limit is 256: a
        // player at the same height 10 blocks east and 10 north has distSqr 200 and is included,
        // while one at 12 and 12 has 288 and is not. Because the range is squared, a negative
        // pRange acts like its absolute value.
        pLevel.players()
                .stream()
                .filter(p -> p.blockPosition().distSqr(pBlockPos) <= pRange * pRange)
                .forEach(p -> this.sendToPlayer(p, pPacket));
    }

    /**
     * Sends a {@link CustomPacketPayload} to all clients in the passed level.
     * The passed packet payload is only send if the connected clients have the packet's channel registered.
     *
     * @param <MSG> The packet payload that is being send.
     * @param pLevel The level in which the clients receiving the packet are located.
     * @param pPacket The {@link CustomPacketPayload} that is send to the clients.
     *
     * @throws PacketRegistrationException In case the packet payload is unknown.
     * @throws PacketRegistrationException In case the packet payload is serverbound.
     */
    public <MSG extends CustomPacketPayload> void sendToPlayersInLevel(Level pLevel, MSG pPacket) {
        // Expects a server level. The players of a client level are not ServerPlayers, so the cast
        // in sendToPlayer throws ClassCastException.
        this.sendToPlayers(pLevel.players(), pPacket);
    }

    /**
     * Sends a {@link CustomPacketPayload} to all clients.
     * The passed packet payload is only send if the connected clients have the packet's channel registered.
     *
     * @param <MSG> The packet payload that is being send.
     * @param pServer The server responsible for sending the packet.
     * @param pPacket The {@link CustomPacketPayload} that is send to the clients.
     *
     * @throws PacketRegistrationException In case the packet payload is unknown.
     * @throws PacketRegistrationException In case the packet payload is serverbound.
     */
    public <MSG extends CustomPacketPayload> void sendToAllPlayers(MinecraftServer pServer, MSG pPacket) {
        // Covers every player on the server's player list, whichever level they are in.
        this.sendToPlayers(pServer.getPlayerList().getPlayers(), pPacket);
    }

    /**
     * Sends a {@link CustomPacketPayload} to the collection of passed players.
     * The passed packet payload is only send if the connected players have the packet's channel registered.
     *
     * @param <MSG> The packet payload that is being send.
     * @param pPlayers The players receiving the packet.
     * @param pPacket The {@link CustomPacketPayload} that is send to the clients.
     *
     * @throws PacketRegistrationException In case the packet payload is unknown.
     * @throws PacketRegistrationException In case the packet payload is serverbound.
     */
    public <MSG extends CustomPacketPayload> void sendToPlayers(Collection<? extends Player> pPlayers, MSG pPacket) {
        // An empty collection sends nothing and throws nothing, even for an unregistered payload,
        // because the checks only run inside sendToPlayer. If a check fails, players earlier in
        // iteration order have already been sent the packet.
        pPlayers.forEach(p -> this.sendToPlayer(p, pPacket));
    }

    /**
     * Sends a {@link CustomPacketPayload} to all players that have the chunk at the passed position loaded.
     */
    public <MSG extends CustomPacketPayload> void sendToAllLoadedPlayers(final MSG packet, final Level level, final BlockPos pos)
    {
        // The chunk is looked up before the side check, so this call also happens on client
        // levels, where nothing is sent afterwards.
        final LevelChunk chunk = level.getChunkAt(pos);

        // Only a server chunk cache knows which players track a chunk. For any other chunk source
        // the method returns without sending or throwing.
        if (level.getChunkSource() instanceof ServerChunkCache cache)
        {
            // Passing false asks for every player tracking the chunk, not only those at the edge
            // of their view distance.
            cache.chunkMap.getPlayers(chunk.getPos(), false).forEach(player -> sendToPlayer(player, packet));
        }
    }

    /**
     * Sends a {@link CustomPacketPayload} to the client connected to the player.
     * The passed packet payload is only send if the connected client has the packet's channel registered.
     *
     * @param <MSG> The packet payload that is being send.
     * @param pPlayer The player the packet is send to.
     * @param pPacket The {@link CustomPacketPayload} that is send to the client.
     *
     * @throws PacketRegistrationException In case the packet payload is unknown.
     * @throws PacketRegistrationException In case the packet payload is serverbound.
     */
    public <MSG extends CustomPacketPayload> void sendToPlayer(Player pPlayer, MSG pPacket) {
        // Precondition: pPlayer must be a ServerPlayer. Any other Player throws ClassCastException
        // before the registry checks run.
        this.registry.sendToClient((ServerPlayer) pPlayer, pPacket);
    }

}
