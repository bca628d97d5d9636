/*
 * Describes a multiblock shape as a list of block offsets, collected through Builder in insertion
 * order with duplicates kept, and resolves it to world positions around a chosen center.
 */
package de.elvanex.mlcore.util;

import com.google.common.collect.ImmutableList;

import java.util.List;

import net.minecraft.core.BlockPos;

public final class MultiblockPosition {
    private final List<BlockPos> positions;

    public static Builder builder() {
        return new Builder();
    }

    private MultiblockPosition(List<BlockPos> positions) {
        this.positions = positions;
    }

    public ImmutableList<BlockPos> getPositions(BlockPos center) {
        // Each offset is added to the center: offset (1, 0, -1) around (10, 64, 10) gives (11, 64,
        // 9).
        return ImmutableList.copyOf(this.positions.stream().map(pos -> pos.offset(center)).toList());
    }

    public static final class Builder {
        private final ImmutableList.Builder<BlockPos> positions;

        private Builder() {
            this.positions = ImmutableList.builder();
        }

        public Builder addPosition(BlockPos pos) {
            return this.addPosition(pos.getX(), pos.getY(), pos.getZ());
        }

        public Builder addPosition(int x, int y, int z) {
            this.positions.add(new BlockPos(x, y, z));
            return this;
        }

        public MultiblockPosition build() {
            return new MultiblockPosition(this.positions.build());
        }
    }
}
