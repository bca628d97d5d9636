package de.elvanex.mlcore.data.holder;

import de.elvanex.mlcore.data.sync.DataAttachmentChange;
import de.elvanex.mlcore.data.sync.DataSyncTarget;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;

/**
 * Internal utilities for the DataAttachmentHolder. Note that this interface is implemented via mixin,
 * thus calling these methods without the use of a mixin will throw an {@link UnsupportedOperationException}
 */
public interface DataAttachmentHolderInternal {
    /**
     * Serializes all data attachments and adds them to the given NBT compound
     * @param nbtTag NBT to add the stored data attachments to
     * @param registriesProvider required for serializing attachments with other codec dependencies
     */
    default void mlcore_writeDataAttachments(CompoundTag nbtTag, HolderLookup.Provider registriesProvider) {
        throw new UnsupportedOperationException("Implemented via mixin");
    }

    /**
     * Reads all serialized data attachments and restores them into this holder
     * @param nbtTag NBT to read all serialized data attachments from
     * @param registriesProvider required for parsing attachments with other codec dependencies
     */
    default void mlcore_readDataAttachments(CompoundTag nbtTag, HolderLookup.Provider registriesProvider) {
        throw new UnsupportedOperationException("Implemented via mixin");
    }

    /**
     * During sync creation, you must mark the holders of all changed data attachments as "changed" for the sync system
     * to work properly
     */
    default void mlcore_markChanged() {}

    /**
     * Syncs a change.
     * Note: this method only sends packets if this attachment holder needs syncing.
     * @param change change that will be sent
     */
    default void mlcore_syncChange(DataAttachmentChange change) {
        throw new UnsupportedOperationException("Implemented via mixin");
    }

    /**
     * Get the sync target representing this data attachment holder
     * @return the sync target
     */
    default DataSyncTarget<?> mlcore_getSyncTarget() {
        throw new UnsupportedOperationException("Implemented via mixin");
    }

    /**
     * Whether this data attachment holder should be synced
     * @return true if the attachment holder should be synced
     */
    default boolean mlcore_shouldSync() {
        // Holders that don't override this are never synced.
        return false;
    }

    /**
     * Holders without an override get an empty registry access. Values whose stream codec needs
     * registry entries can't be encoded or decoded through it.
     */
    default RegistryAccess mlcore_registryAccess() {
        return RegistryAccess.EMPTY;
    }
}
