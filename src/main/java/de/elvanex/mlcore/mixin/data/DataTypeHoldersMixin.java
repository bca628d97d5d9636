/*
 * Mixes a lazily created data type store into block entities and entities. Values live in one
 * concurrent map, and snapshots of synced values live in a second one. Values are added with put,
 * then read, replaced or removed through get and set, and serialized through DataTypeRegistry.
 * Reading from NBT replaces the whole value map when the tag holds a non-empty "mlcore:datatypes"
 * compound, then records a DataTypeChange for each synced type if syncing applies. Those recorded
 * changes are filtered per player by each type's sync predicate to build that player's initial
 * sync.
 */
package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.data.DataType;
import de.elvanex.mlcore.data.DataTypeHolder;
import de.elvanex.mlcore.data.DataTypeRegistry;
import de.elvanex.mlcore.data.sync.DataTypeChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin({BlockEntity.class, Entity.class})
public class DataTypeHoldersMixin implements DataTypeHolder {

    // Stays null until the first put or a non-empty NBT read, so get, set and has must treat null
    // as "nothing stored".
    @Nullable
    private ConcurrentHashMap<DataType<?>, Object> mlcore_dataTypeMap = null;
    // Latest synced change per type, created on the first recorded change and trimmed when a null
    // change is acknowledged.
    @Nullable
    private ConcurrentHashMap<DataType<?>, DataTypeChange> mlcore_synchedDataTypes = null;

    @Override
    public <T> T innermlcore_putDataType(DataType<T> pDataType, T pInitialValue) {
        // A second put for the same type throws, so an existing value can only be replaced through
        // set.
        if(mlcore_getDataTypeMap().containsKey(pDataType)) {
            throw new IllegalArgumentException("Data type %s was already stored.".formatted(pDataType.id()));
        }
        innermlcore_markDirty();
        // The map returns the previous mapping, which the check above leaves null unless another
        // thread stored one in between.
        return (T) mlcore_getDataTypeMap().put(pDataType, pInitialValue);
    }

    @Override
    public <T> T innermlcore_getDataType(DataType<T> pDataType) {
        if(mlcore_dataTypeMap == null) {
            return null;
        }
        return (T) mlcore_dataTypeMap.get(pDataType);
    }

    @Override
    public <T> T innermlcore_setDataType(DataType<T> pDataType, @org.jetbrains.annotations.Nullable T pNewValue) {
        // On a holder that never stored anything, set does nothing, returns null and does not mark
        // the holder dirty.
        if(mlcore_dataTypeMap == null) {
            return null;
        }
        innermlcore_markDirty();
        // ConcurrentHashMap rejects null values, so a null new value removes the entry and returns
        // the old value instead.
        if(pNewValue == null) {
            return (T) mlcore_dataTypeMap.remove(pDataType);
        }
        return (T) mlcore_dataTypeMap.put(pDataType, pNewValue);
    }

    @Override
    public boolean innermlcore_hasDataType(DataType<?> pDataType) {
        return mlcore_dataTypeMap != null && mlcore_dataTypeMap.containsKey(pDataType);
    }

    @Override
    public void innermlcore_writeDataTypes(CompoundTag pNbtTag, HolderLookup.Provider pRegistriesProvider) {
        DataTypeRegistry.bindDataTypesToNBT(pNbtTag, pRegistriesProvider, mlcore_dataTypeMap);
    }

    @Override
    public void innermlcore_readDataTypes(CompoundTag pNbtTag, HolderLookup.Provider pRegistriesProvider) {
        // Only a present, non-empty compound replaces the map; a missing or empty one keeps
        // whatever values the holder already has.
        if(pNbtTag.contains("mlcore:datatypes", Tag.TAG_COMPOUND) && !pNbtTag.getCompound("mlcore:datatypes").isEmpty()) {
            mlcore_dataTypeMap = DataTypeRegistry.parseDataTypesFromNBT(pNbtTag, pRegistriesProvider);
        }
        // Each loaded synced value becomes a snapshot, so a player who connects later receives it
        // in the initial sync.
        if(mlcore_shouldTryToSync() && mlcore_dataTypeMap != null) {
            mlcore_dataTypeMap.forEach((type, val) -> {
                if (type.isSynced()) {
                    acknowledgeSynced(type, val, pRegistriesProvider);
                }
            });
        }
    }

    @Override
    public boolean innermlcore_hasDataTypes() {
        if(mlcore_dataTypeMap == null) {
            return false;
        }
        return !mlcore_dataTypeMap.isEmpty();
    }

    /**
     * Converts a loaded data type value into a DataTypeChange and records it as synced.
     */
    @Unique
    private void acknowledgeSynced(DataType<?> type, Object value, HolderLookup.Provider registries) {
        // Uses the provider directly when it already is a RegistryAccess, otherwise the holder's
        // own registry access.
        RegistryAccess registryAccess = registries instanceof RegistryAccess access ? access : innermlcore_getRegistryAccess();
        acknowledgeSyncedEntry(type, DataTypeChange.create(innermlcore_getHolderInfo(), type, value, registryAccess));
    }

    // A null change drops the type's snapshot, or does nothing if none were recorded; otherwise
    // the change is stored, replacing any earlier one for that type.
    @Unique
    public void acknowledgeSyncedEntry(DataType<?> pDataType, @org.jetbrains.annotations.Nullable DataTypeChange pChange) {
        if(pChange == null) {
            if(mlcore_synchedDataTypes == null) {
                return;
            }
            mlcore_synchedDataTypes.remove(pDataType);
            return;
        }
        if(mlcore_synchedDataTypes == null) {
            mlcore_synchedDataTypes = new ConcurrentHashMap<>();
        }
        mlcore_synchedDataTypes.put(pDataType, pChange);
    }

    @Override
    public void innermlcore_computeInitialSyncChanges(ServerPlayer pPlayer, Consumer<DataTypeChange> pChangesOutput) {
        if(mlcore_synchedDataTypes == null) {
            return;
        }
        for(Map.Entry<DataType<?>, DataTypeChange> entry : mlcore_synchedDataTypes.entrySet()) {
            // For example, a type whose predicate rejects this player contributes nothing, while
            // the other types' snapshots are still sent.
            if(entry.getKey().syncPredicate().test(this, pPlayer)) {
                pChangesOutput.accept(entry.getValue());
            }
        }
    }

    // Creates the value map on demand for put, while get, set and has read the field directly so
    // they never allocate.
    protected Map<DataType<?>, Object> mlcore_getDataTypeMap()
    {
        if(mlcore_dataTypeMap == null) {
            mlcore_dataTypeMap = new ConcurrentHashMap<>();
        }
        return mlcore_dataTypeMap;
    }
}
