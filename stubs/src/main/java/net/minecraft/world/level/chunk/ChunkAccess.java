// Stand-in for Minecraft's ChunkAccess: a chunk's block states and block entities, and whether it needs saving.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    protected final Map<BlockPos, BlockState> blockStates = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private boolean unsaved;

    protected ChunkAccess(ChunkPos chunkPos) {
        this.chunkPos = chunkPos;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }

    public boolean isUnsaved() {
        return unsaved;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blockStates.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        // Marks the chunk unsaved even when the state is unchanged; Minecraft's LevelChunk returns
        // null without doing so in that case.
        setUnsaved(true);
        return blockStates.put(pos, state);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        setUnsaved(true);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public Set<BlockPos> getBlockEntitiesPos() {
        return Collections.unmodifiableSet(blockEntities.keySet());
    }

    public Map<BlockPos, BlockState> getBlockStates() {
        return Collections.unmodifiableMap(blockStates);
    }
}
