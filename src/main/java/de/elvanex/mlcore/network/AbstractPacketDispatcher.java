/*
 * Base class for a mod's packet registry and sender. The constructor gets a PacketChannel from the
 * platform abstraction, and a subclass registers its packets through the protected add methods.
 * The send helpers choose the recipients and pass each one to sendToPlayer. Registration and
 * sending both go to the same channel, so the dispatcher keeps no packet state of its own.
 */
package de.elvanex.mlcore.network;

import de.elvanex.mlcore.MoonlightCoreMod;
import de.elvanex.mlcore.network.packet.MoonlightPacket;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public abstract class AbstractPacketDispatcher {

    /**
     * Created once per dispatcher; every add and send call delegates to it.
     */
    private final PacketChannel channel;

    /**
     * The integer version is turned into its decimal string, so version 3 reaches createChannel as
     * "3".
     */
    public AbstractPacketDispatcher(ResourceLocation pChannelID, int pVersion) {
        this.channel = MoonlightCoreMod.ABSTRACTION.createChannel(pChannelID, Integer.toString(pVersion));
    }

    /**
     * Bootstraps packets
     * It is not recommended to register packets outside this method.
     * The aim of this class is to centralize and reduce packet adding
     * and register.
     */
    public abstract void bootstrap();

    /**
     * Adds a S2C (Server to Client) Play Protocol packet.
     */
    protected <MSG extends MoonlightPacket<MSG>> void addPlayS2C(CustomPacketPayload.Type<MSG> pPacketType, MoonlightPacket.PacketHandler<MSG> pPacketHandler) {
        this.channel.addPlayS2C(pPacketType, pPacketHandler);
    }

    /**
     * Registers a server-to-client packet for the configuration phase; as with the other add
     * methods, a type that is already registered makes the channel throw PacketRegistryException.
     */
    protected <MSG extends MoonlightPacket<MSG>> void addConfigureS2C(CustomPacketPayload.Type<MSG> pPacketType, MoonlightPacket.PacketHandler<MSG> pPacketHandler) {
        this.channel.addConfigureS2C(pPacketType, pPacketHandler);
    }

    protected <MSG extends MoonlightPacket<MSG>> void addPlayC2S(CustomPacketPayload.Type<MSG> pPacketType, MoonlightPacket.PacketHandler<MSG> pPacketHandler) {
        this.channel.addPlayC2S(pPacketType, pPacketHandler);
    }

    protected <MSG extends MoonlightPacket<MSG>> void addConfigureC2S(CustomPacketPayload.Type<MSG> pPacketType, MoonlightPacket.PacketHandler<MSG> pPacketHandler) {
        this.channel.addConfigureC2S(pPacketType, pPacketHandler);
    }

    public <MSG extends MoonlightPacket<MSG>> void sendToServer(MSG pPacketMessage) {
        this.channel.sendToServer(pPacketMessage);
    }

    /**
     * Only a server level has a ServerChunkCache, so on a client level nothing is sent; false asks
     * the chunk map for every player tracking the chunk, not only those at the edge of their view
     * distance.
     */
    public <MSG extends MoonlightPacket<MSG>> void sendToPlayersInChunk(Level pLevel, ChunkPos pChunkPosition, MSG pPacketMessage) {
        if (pLevel.getChunkSource() instanceof ServerChunkCache chunkCache) {
            chunkCache.chunkMap.getPlayers(pChunkPosition, false).forEach(player -> sendToPlayer(player, pPacketMessage));
        }
    }

    /**
     * Uses the Manhattan distance between block positions with a strict bound: for a center at
     * 0,64,0, a player at 3,64,4 is 7 away, so a radius of 7 skips them and a radius of 8 includes
     * them.
     */
    public <MSG extends MoonlightPacket<MSG>> void sendToPlayerNearby(Level pLevel, BlockPos pCenter, double pRadius, MSG pPacketMessage) {
        pLevel.players().stream()
                .filter(player -> player.blockPosition().distManhattan(pCenter) < pRadius)
                .forEach(player -> sendToPlayer(player, pPacketMessage));
    }

    /**
     * Reaches only the players in this level, not players in other dimensions.
     */
    public <MSG extends MoonlightPacket<MSG>> void sendToPlayersAtDimension(Level pLevel, MSG pPacketMessage) {
        pLevel.players().forEach(player -> sendToPlayer(player, pPacketMessage));
    }

    /**
     * Reaches every player in the server's player list, across all dimensions.
     */
    public <MSG extends MoonlightPacket<MSG>> void sendToAllPlayers(MinecraftServer pServer, MSG pPacketMessage) {
        pServer.getPlayerList().getPlayers().forEach(player -> sendToPlayer(player, pPacketMessage));
    }

    public <MSG extends MoonlightPacket<MSG>> void sendToPlayers(Collection<ServerPlayer> pPlayers, MSG pPacketMessage) {
        pPlayers.forEach(player -> sendToPlayer(player, pPacketMessage));
    }

    // Generic since ServerPlayer is a subclass from Player,
    // so there is no need to create two methods.
    public <MSG extends MoonlightPacket<MSG>> void sendToPlayer(Player pPlayer, MSG pPacketMessage) {
        // Every send helper ends here, and the channel implementation decides how the packet is
        // delivered.
        this.channel.sendToPlayer(pPlayer, pPacketMessage);
    }


}
