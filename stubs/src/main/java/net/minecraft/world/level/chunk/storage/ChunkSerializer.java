// Stand-in for Minecraft's ChunkSerializer: a chunk to and from its NBT (blocks and block entities).
package net.minecraft.world.level.chunk.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.ProtoChunk;

public class ChunkSerializer {
    /**
     * Stores a flat list of block ids keyed by packed position instead of Minecraft's paletted
     * sections.
     */
    public static CompoundTag write(ServerLevel level, ChunkAccess chunk) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("xPos", chunk.getPos().x);
        tag.putInt("zPos", chunk.getPos().z);
        ListTag blocks = new ListTag();
        chunk.getBlockStates().forEach((pos, state) -> {
            CompoundTag block = new CompoundTag();
            block.putLong("pos", pos.asLong());
            block.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
            blocks.add(block);
        });
        tag.put("blocks", blocks);
        ListTag blockEntities = new ListTag();
        for (BlockPos pos : chunk.getBlockEntitiesPos()) {
            blockEntities.add(chunk.getBlockEntity(pos).saveWithFullMetadata(level.registryAccess()));
        }
        tag.put("block_entities", blockEntities);
        return tag;
    }

    /**
     * Every tag becomes a finished level chunk wrapped read-only, and the POI manager and storage
     * info are ignored; Minecraft reads chunks that are not yet full into a plain ProtoChunk.
     */
    public static ProtoChunk read(ServerLevel level, PoiManager poiManager, RegionStorageInfo regionStorageInfo, ChunkPos pos, CompoundTag tag) {
        LevelChunk chunk = new LevelChunk(level, pos);
        for (Tag entry : tag.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) entry;
            chunk.setBlockState(BlockPos.of(block.getLong("pos")), BuiltInRegistries.BLOCK.get(ResourceLocation.parse(block.getString("Name"))).defaultBlockState());
        }
        for (Tag entry : tag.getList("block_entities", Tag.TAG_COMPOUND)) {
            CompoundTag data = (CompoundTag) entry;
            BlockPos blockPos = BlockEntity.getPosFromTag(data);
            BlockState state = chunk.getBlockState(blockPos);
            // Block entities load at once here; Minecraft keeps their NBT and creates them only
            // when the chunk joins the level.
            BlockEntity blockEntity = BlockEntity.loadStatic(blockPos, state, data, level.registryAccess());
            if (blockEntity != null) {
                chunk.setBlockEntity(blockEntity);
            }
        }
        chunk.setUnsaved(false);
        return new ImposterProtoChunk(chunk, false);
    }
}
