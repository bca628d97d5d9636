package de.elvanex.mlcore.data.sync;

import de.elvanex.mlcore.data.holder.DataAttachmentHolder;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Names the holder of a synced attachment in a way the receiving side can find again in its own level.
 *
 * @param <T> the kind of game object holding the attachment
 */
public sealed interface DataSyncTarget<T> permits DataSyncTarget.BlockEntityTarget, DataSyncTarget.ChunkAccessTarget, DataSyncTarget.ItemStackTarget, DataSyncTarget.LevelTarget {
    /**
     * A target travels as its kind (0 block entity, 1 chunk, 2 item stack, 3 level) followed by what locates it.
     */
    StreamCodec<FriendlyByteBuf, DataSyncTarget<?>> STREAM_CODEC = StreamCodec.of((buf, target) -> {
        if (target instanceof BlockEntityTarget blockEntity) {
            buf.writeVarInt(0).writeBlockPos(blockEntity.pos());
        } else if (target instanceof ChunkAccessTarget chunk) {
            buf.writeVarInt(1).writeChunkPos(chunk.pos());
        } else if (target instanceof ItemStackTarget itemStack) {
            buf.writeVarInt(2).writeUUID(itemStack.player()).writeVarInt(itemStack.slot());
        } else {
            buf.writeVarInt(3);
        }
    }, buf -> switch (buf.readVarInt()) {
        case 0 -> new BlockEntityTarget(buf.readBlockPos());
        case 1 -> new ChunkAccessTarget(buf.readChunkPos());
        case 2 -> new ItemStackTarget(buf.readUUID(), buf.readVarInt());
        case 3 -> LevelTarget.INSTANCE;
        default -> throw new IllegalArgumentException("Unknown data sync target kind");
    });

    /**
     * Finds the holder in the given level. The casts hold because the data attachment mixins make every holder kind a
     * DataAttachmentHolder.
     */
    DataAttachmentHolder getTarget(Level level);

    record BlockEntityTarget(BlockPos pos) implements DataSyncTarget<BlockEntity> {
        @Override
        public DataAttachmentHolder getTarget(Level level) {
            return (DataAttachmentHolder) level.getBlockEntity(pos);
        }
    }

    record ChunkAccessTarget(ChunkPos pos) implements DataSyncTarget<ChunkAccess> {
        @Override
        public DataAttachmentHolder getTarget(Level level) {
            return (DataAttachmentHolder) level.getChunk(pos.x, pos.z);
        }
    }

    /**
     * The stack in a slot of the main inventory of the player with the given id.
     */
    record ItemStackTarget(UUID player, int slot) implements DataSyncTarget<ItemStack> {
        @Override
        public DataAttachmentHolder getTarget(Level level) {
            return (DataAttachmentHolder) (Object) level.getPlayerByUUID(player).getInventory().getItem(slot);
        }
    }

    enum LevelTarget implements DataSyncTarget<Level> {
        INSTANCE;

        @Override
        public DataAttachmentHolder getTarget(Level level) {
            return (DataAttachmentHolder) level;
        }
    }
}
