/*
 * Targets a block entity by its position. getHolder casts whatever block entity the level holds
 * there to DataTypeHolder, and gives null when the position has none.
 */
package de.elvanex.mlcore.data.sync.target;

import de.elvanex.mlcore.data.DataTypeHolder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public record BlockEntityDataTypeTargetInfo(BlockPos blockPos) implements DataTypeTargetInfo<BlockEntity> {
    public static final StreamCodec<ByteBuf, BlockEntityDataTypeTargetInfo> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, BlockEntityDataTypeTargetInfo::blockPos,
            BlockEntityDataTypeTargetInfo::new
    );

    /**
     * Id 0 is the byte written ahead of this target in DataTypeTargetInfo.PACKET_CODEC;
     * constructing the Type also registers it under that id.
     */
    public static final Type<BlockEntity> TYPE = new Type<>((byte) 0, STREAM_CODEC);

    @Override
    public Type<BlockEntity> getType() {
        return TYPE;
    }

    @Override
    public DataTypeHolder getHolder(Level level) {
        return (DataTypeHolder) level.getBlockEntity(this.blockPos);
    }
}
