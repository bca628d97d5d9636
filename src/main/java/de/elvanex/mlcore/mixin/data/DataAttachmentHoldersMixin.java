/*
 * Adds one attachment map to block entities, item stacks, entities, chunks and levels, and
 * implements the shared get, set and NBT logic on it. The map is created lazily, and null means
 * nothing has been stored yet. Setting a value relies on per-class mixins to mark the owner dirty,
 * decide whether to sync, and supply the sync target and registry access.
 */
package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.data.DataAttachment;
import de.elvanex.mlcore.data.holder.DataAttachmentHolder;
import de.elvanex.mlcore.data.holder.DataAttachmentHolderInternal;
import de.elvanex.mlcore.data.holder.DataAttachmentSerializer;
import de.elvanex.mlcore.data.sync.DataAttachmentChange;

import java.util.IdentityHashMap;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkAccess;

import org.spongepowered.asm.mixin.Mixin;

@Mixin({BlockEntity.class, ItemStack.class, Entity.class, ChunkAccess.class, Level.class})
public class DataAttachmentHoldersMixin implements DataAttachmentHolder, DataAttachmentHolderInternal {

    // Keyed by identity, so each attachment instance is its own key whatever its equals says.
    @Nullable
    private IdentityHashMap<DataAttachment<?>, Object> dataAttachmentsMap = null;

    @Override
    public void mlcore_readDataAttachments(CompoundTag nbtTag, HolderLookup.Provider registriesProvider) {
        // Replaces the whole map with what the serializer produced; entries already present are
        // not merged in.
        dataAttachmentsMap = DataAttachmentSerializer.deserializeDataAttachments(nbtTag, registriesProvider);
    }

    @Override
    public void mlcore_writeDataAttachments(CompoundTag nbtTag, HolderLookup.Provider registriesProvider) {
        DataAttachmentSerializer.serializeDataAttachments(nbtTag, registriesProvider, dataAttachmentsMap);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T setDataAttachment(DataAttachment<T> attachment, @Nullable T value) {
        Objects.requireNonNull(attachment, "Can't set null attachment");
        // Runs before any branch, even when removing an absent entry, so every call marks the
        // owner dirty.
        mlcore_markChanged();

        // Automatically sync if is synced
        if (mlcore_shouldSync() && attachment.isSynced()) {
            // The change carries the new value, null included, so removals sync as well. It is
            // sent before the map is updated.
            DataAttachmentChange change = DataAttachmentChange.create(attachment, mlcore_getSyncTarget(), value, mlcore_registryAccess());
            mlcore_syncChange(change);
        }

        if (value == null) {
            if (dataAttachmentsMap == null) {
                return null;
            } else {
                // Returns the removed previous value, or null if there was none. The map is kept
                // even when it becomes empty.
                return (T) dataAttachmentsMap.remove(attachment);
            }
        }

        if (dataAttachmentsMap == null) {
            dataAttachmentsMap = new IdentityHashMap<>();
        }

        // put returns the replaced value, so setting 5 over 3 returns 3.
        return (T) dataAttachmentsMap.put(attachment, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getDataAttachment(DataAttachment<T> attachment) {
        if (dataAttachmentsMap == null) {
            return null;
        }

        return (T) dataAttachmentsMap.get(attachment);
    }

    @Override
    public boolean hasDataAttachment(DataAttachment<?> attachment) {
        return dataAttachmentsMap != null && dataAttachmentsMap.containsKey(attachment);
    }

    @Override
    public boolean hasDataAttachments() {
        return dataAttachmentsMap != null && !dataAttachmentsMap.isEmpty();
    }

    @Override
    public @Nullable IdentityHashMap<DataAttachment<?>, Object> getDataAttachmentsMap() {
        return dataAttachmentsMap;
    }
}
