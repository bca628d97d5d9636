/*
 * Makes an ImposterProtoChunk share the attachments of the LevelChunk it wraps instead of keeping
 * its own. Every holder method forwards to the wrapped chunk, so reads during chunk loading, later
 * sets and saves all land in one map. Dirty marking and sync then go through the LevelChunk's
 * hooks.
 */
package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.data.DataAttachment;
import de.elvanex.mlcore.data.holder.DataAttachmentHolder;
import de.elvanex.mlcore.data.holder.DataAttachmentHolderInternal;

import java.util.IdentityHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Extends the shared holder mixin so these overrides replace its map-based methods on the
 * imposter.
 */
@Mixin(ImposterProtoChunk.class)
public class ProtoChunkDataAttachmentMixin extends DataAttachmentHoldersMixin {

    @Shadow
    @Final
    private LevelChunk wrapped;

    @Override
    public void mlcore_writeDataAttachments(CompoundTag nbtTag, HolderLookup.Provider registriesProvider) {
        ((DataAttachmentHolderInternal)wrapped).mlcore_writeDataAttachments(nbtTag, registriesProvider);
    }

    @Override
    public void mlcore_readDataAttachments(CompoundTag nbtTag, HolderLookup.Provider registriesProvider) {
        ((DataAttachmentHolderInternal)wrapped).mlcore_readDataAttachments(nbtTag, registriesProvider);
    }

    @Override
    public <T> T setDataAttachment(DataAttachment<T> attachment, @Nullable T value) {
        // The wrapped chunk's setDataAttachment marks that chunk unsaved and applies its own sync
        // check, not the imposter's.
        return ((DataAttachmentHolder)wrapped).setDataAttachment(attachment, value);
    }

    @Override
    public <T> T getDataAttachment(DataAttachment<T> attachment) {
        return ((DataAttachmentHolder)wrapped).getDataAttachment(attachment);
    }

    @Override
    public boolean hasDataAttachment(DataAttachment<?> attachment) {
        return ((DataAttachmentHolder)wrapped).hasDataAttachment(attachment);
    }

    @Override
    public boolean hasDataAttachments() {
        return ((DataAttachmentHolder)wrapped).hasDataAttachments();
    }

    @Override
    public @Nullable IdentityHashMap<DataAttachment<?>, Object> getDataAttachmentsMap() {
        // Returns the wrapped chunk's map itself, or null if it has none.
        return ((DataAttachmentHolder)wrapped).getDataAttachmentsMap();
    }
}
