package de.elvanex.mlcore.data;

import de.elvanex.mlcore.data.holder.DataAttachmentHolderInternal;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists the level's data attachments. The level itself holds them and must implement
 * DataAttachmentHolderInternal, or the cast throws.
 */
public class DataAttachmentsLevelData extends SavedData {
    public static final String ID = "mlcore_data_attachments";
    private final DataAttachmentHolderInternal dataAttachmentHolderInternal;

    public static DataAttachmentsLevelData read(ServerLevel level, CompoundTag nbtTag, HolderLookup.Provider registries) {
        ((DataAttachmentHolderInternal) level).mlcore_readDataAttachments(nbtTag, registries);
        return new DataAttachmentsLevelData(level);
    }

    public DataAttachmentsLevelData(ServerLevel level) {
        this.dataAttachmentHolderInternal = (DataAttachmentHolderInternal) level;
    }

    @Override
    public CompoundTag save(CompoundTag compoundTag, HolderLookup.Provider provider) {
        // Writes into the tag passed in and returns that same tag.
        this.dataAttachmentHolderInternal.mlcore_writeDataAttachments(compoundTag, provider);
        return compoundTag;
    }

    @Override
    public boolean isDirty() {
        // Always dirty, so the data is saved every time, not only after changes. A level whose
        // last attachment was removed is saved empty too.
        return true;
    }
}
