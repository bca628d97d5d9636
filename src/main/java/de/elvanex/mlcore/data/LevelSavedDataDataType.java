/*
 * Stores a ServerLevel's data types in the level's saved-data storage under the name
 * "mlcore_data_types". Through the factory, init either loads the stored tag and hands it to the
 * level's innermlcore_readDataTypes, or creates an empty instance. On save, the level writes its
 * data types back into the tag. Both paths cast the level to DataTypeHolder.
 */
package de.elvanex.mlcore.data;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class LevelSavedDataDataType extends SavedData {
    private final ServerLevel level;

    public static void init(ServerLevel pLevel) {
        SavedData.Factory<LevelSavedDataDataType> factory = new SavedData.Factory<>(
                () -> new LevelSavedDataDataType(pLevel),
                (tag, prov) -> new LevelSavedDataDataType(pLevel, tag),
                null);
        pLevel.getDataStorage().computeIfAbsent(factory, "mlcore_data_types");
    }

    public LevelSavedDataDataType(ServerLevel level) {
        this.level = level;
    }

    public LevelSavedDataDataType(ServerLevel level, CompoundTag tag) {
        this.level = level;
        ((DataTypeHolder) this.level).innermlcore_readDataTypes(tag, level.registryAccess());
    }

    @Override
    public CompoundTag save(CompoundTag compoundTag, HolderLookup.Provider provider) {
        ((DataTypeHolder) this.level).innermlcore_writeDataTypes(compoundTag, provider);
        return compoundTag;
    }

    @Override
    public boolean isDirty() {
        // Always reports dirty, so the storage rewrites this data on every save instead of
        // tracking changes.
        return true;
    }
}
