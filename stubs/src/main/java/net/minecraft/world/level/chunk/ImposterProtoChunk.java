// Stand-in for Minecraft's ImposterProtoChunk: a proto-chunk view of a finished LevelChunk; everything goes to the wrapped chunk.
package net.minecraft.world.level.chunk;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ImposterProtoChunk extends ProtoChunk {
    private final LevelChunk wrapped;
    private final boolean allowWrites;

    public ImposterProtoChunk(LevelChunk wrapped, boolean allowWrites) {
        super(wrapped.getPos());
        this.wrapped = wrapped;
        this.allowWrites = allowWrites;
    }

    public LevelChunk getWrapped() {
        return wrapped;
    }

    @Override
    public void setUnsaved(boolean unsaved) {
        wrapped.setUnsaved(unsaved);
    }

    @Override
    public boolean isUnsaved() {
        return wrapped.isUnsaved();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return wrapped.getBlockState(pos);
    }

    @Override
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        return allowWrites ? wrapped.setBlockState(pos, state) : null;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return wrapped.getBlockEntity(pos);
    }

    @Override
    public void setBlockEntity(BlockEntity blockEntity) {
        if (allowWrites) {
            wrapped.setBlockEntity(blockEntity);
        }
    }

    @Override
    public Set<BlockPos> getBlockEntitiesPos() {
        return wrapped.getBlockEntitiesPos();
    }

    @Override
    public Map<BlockPos, BlockState> getBlockStates() {
        return wrapped.getBlockStates();
    }
}
