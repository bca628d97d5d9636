// Stand-in for Minecraft's ServerLevel: a dimension on the server, with its chunks, players and saved data.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final LevelStem levelStem;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStem levelStem, Path dimensionPath) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.levelStem = levelStem;
        this.chunkSource = new ServerChunkCache(this, dimensionPath.resolve("region"));
        this.dataStorage = new DimensionDataStorage(dimensionPath.resolve("data"), server.registryAccess());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return Collections.unmodifiableList(players);
    }

    public void addNewPlayer(ServerPlayer player) {
        player.setLevel(this);
        players.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ChunkGenerator getGenerator() {
        return levelStem.generator();
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Sends only the block entity's update packet, at once, to players within view distance,
        // and nothing for a block without one, unlike Minecraft, which queues the block change
        // itself for the watching players.
        BlockEntity blockEntity = getBlockEntity(pos);
        Packet<?> packet = blockEntity == null ? null : blockEntity.getUpdatePacket();
        if (packet != null) {
            chunkSource.chunkMap.getPlayers(new ChunkPos(pos), false).forEach(player -> player.connection.send(packet));
        }
    }

    public void save() {
        chunkSource.save();
        dataStorage.save();
    }
}
