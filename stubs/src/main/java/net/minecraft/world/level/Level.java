// Stand-in for Minecraft's Level: a dimension's chunks, block entities and players.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public abstract List<? extends Player> players();

    public abstract ChunkSource getChunkSource();

    public abstract void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    public LevelChunk getChunk(int x, int z) {
        return getChunkSource().getChunk(x, z, true);
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /**
     * Always writes the chunk and sends an update, with no height check and no neighbour updates,
     * while the game first rejects positions outside the build height and returns false without
     * updating when the state is unchanged.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getChunkAt(pos).setBlockState(pos, state);
        sendBlockUpdated(pos, old, state, flags);
        return old != state;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return getChunkAt(pos).getBlockEntity(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        getChunkAt(blockEntity.getBlockPos()).setBlockEntity(blockEntity);
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        return players().stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }
}
