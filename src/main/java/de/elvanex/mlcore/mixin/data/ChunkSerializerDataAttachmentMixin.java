/*
 * Carries chunk attachments through chunk NBT by hooking the end of ChunkSerializer's write and
 * read. Write appends the chunk's attachments to the tag vanilla just built. Read fills the
 * returned chunk from the same tag it was built from, and both directions use the level's
 * registries.
 */
package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.data.holder.DataAttachmentHolderInternal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkSerializer.class)
public class ChunkSerializerDataAttachmentMixin {

    /**
     * Edits the returned tag in place, so the extra entries become part of what gets stored.
     */
    @Inject(
            method = "write",
            at = @At("RETURN")
    )
    private static void mlcore_writeDataAttachmentsToData(ServerLevel level, ChunkAccess chunk, CallbackInfoReturnable<CompoundTag> cir) {
        ((DataAttachmentHolderInternal)chunk).mlcore_writeDataAttachments(cir.getReturnValue(), level.registryAccess());
    }

    /**
     * When read returns an ImposterProtoChunk, ProtoChunkDataAttachmentMixin forwards this read to
     * the wrapped LevelChunk.
     */
    @Inject(
            method = "read",
            at = @At("RETURN")
    )
    private static void mlcore_readDataAttachmentFromData(ServerLevel level, PoiManager poiManager, RegionStorageInfo regionStorageInfo, ChunkPos pos, CompoundTag tag, CallbackInfoReturnable<ProtoChunk> cir) {
        ((DataAttachmentHolderInternal)cir.getReturnValue()).mlcore_readDataAttachments(tag, level.registryAccess());
    }
}
