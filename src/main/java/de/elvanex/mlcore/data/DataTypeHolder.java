package de.elvanex.mlcore.data;

import de.elvanex.mlcore.data.sync.DataTypeChange;
import de.elvanex.mlcore.data.sync.packet.ClientboundDataTypeSyncPayload;
import de.elvanex.mlcore.data.sync.target.DataTypeTargetInfo;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Every default here stores nothing: getters return null and checks return false. A holder keeps
 * data only if it overrides the innermlcore_ methods.
 */
public interface DataTypeHolder {

    /**
     * Removes and returns the inner data type value for the pDataType key.
     * @param pDataType data type to remove
     * @return The old data type value that was removed or null if there wasn't any value for this data type.
     */
    default <T> T removeDataType(DataType<T> pDataType) {
        return setDataType(pDataType, null);
    }

    /**
     * Sets a new value for the specified pDataType and returns the previous dataType value for this pDataType that was overwritten, or null.
     * If this value is null then it is treated the same as {@link #removeDataType(DataType)}}
     * @param pDataType key for this data type
     * @param pNewValue the new value for this data type
     * @return The old data type value that got overwritten or null if this is a new data type
     */
    default <T> T setDataType(DataType<T> pDataType, @Nullable T pNewValue) {
        // Per the contract above, a null new value removes the entry.
        return this.innermlcore_setDataType(pDataType, pNewValue);
    }

    /**
     * Puts an inner data type that has a default value with the supplier
     * @param pDataType the data type
     * @see #putDataType(DataType, Object)
     */
    default <T> T putDataType(DataType<T> pDataType) {
        // The supplier is called once per put, so it decides whether holders share one value or
        // each get their own.
        Supplier<T> value = pDataType.defaultValue();
        if (value == null) {
            throw new IllegalArgumentException("putDataType(DataType) only works with data types that have an default value!");
        }
        return this.putDataType(pDataType, value.get());
    }

    /**
     * Put an inner data type.
     * @param pInitialValue initial value of the data type
     * @return The old data type value that got overwritten or null if this is a new data type
     */
    default <T> T putDataType(DataType<T> pDataType, T pInitialValue) {
        // With the default hook nothing is stored and null is returned.
        return this.innermlcore_putDataType(pDataType, pInitialValue);
    }

    /**
     * Similar to {@link #getDataType(DataType)} except if there isn't any data for this pDataType,
     * then it will throw an {@link IllegalStateException}.
     * @param pDataType data type to query
     * @throws IllegalStateException if value is null
     */
    default <T> T getDataTypeOrThrow(DataType<T> pDataType) {
        T data = this.getDataType(pDataType);
        if (data == null) {
            throw new IllegalStateException("Data type '%s' wasn't defined on the stored data types. Call putDataType (either of both methods) two initialize".formatted(pDataType.id()));
        }

        return data;
    }

    default <T> T getDataTypeOrCreate(DataType<T> pDataType, Supplier<T> pValueIfMissing) {
        T data = this.getDataType(pDataType);
        // A missing entry and a stored null are treated the same here.
        if (data == null) {
            data = pValueIfMissing.get();
            this.putDataType(pDataType, data);
        }
        return data;
    }

    /**
     * Attempts to query a data type from the holder, and returns null if it was not found.
     * It is recommended to always use {@link #getDataTypeOrCreate(DataType, Supplier)} or
     * {@link #getDataTypeOrThrow(DataType)}
     * @param pDataType data typ to query
     * @return the data type value or null if it wasn't found
     */
    default <T> T getDataType(DataType<T> pDataType) {
        return this.innermlcore_getDataType(pDataType);
    }

    /**
     * @param pDataType data type to check
     * @return true if the holder does have a value for this data type
     */
    default boolean hasDataType(DataType<?> pDataType) {
        return this.innermlcore_hasDataType(pDataType);
    }

    /**
     * @return true if any data type is present
     */
    default boolean hasDataTypes() {
        return this.innermlcore_hasDataTypes();
    }

    /**
     * @implNote Internal method. Use {@link #setDataType(DataType, Object)} instead.
     */
    default <T> T innermlcore_setDataType(DataType<T> pDataType, @Nullable T pNewValue) { return null; }

    /**
     * @implNote Internal method. Use {@link #putDataType(DataType, Object)} instead.
     */
    default <T> T innermlcore_putDataType(DataType<T> pDataType, T pInitialValue) { return null; }

    /**
     * @implNote Internal method. Use {@link #getDataType(DataType)} instead.
     */
    default <T> T innermlcore_getDataType(DataType<T> pDataType) { return null; }

    /**
     * @implNote Internal method. Use {@link #hasDataType(DataType)} instead.
     */
    default boolean innermlcore_hasDataType(DataType<?> dataType) { return false; }

    /**
     * @implNote Internal method.
     */
    default void innermlcore_writeDataTypes(CompoundTag pNbtTag, HolderLookup.Provider pRegistriesProvider) {}

    /**
     * @implNote Internal method.
     */
    default void innermlcore_readDataTypes(CompoundTag pNbtTag, HolderLookup.Provider pRegistriesProvider) {}

    /**
     * @implNote Internal method.
     */
    default void innermlcore_markDirty() {}

    /**
     * @implNote Internal method. Use {@link #hasDataTypes()} instead.
     */
    default boolean innermlcore_hasDataTypes() {
        return false;
    }

    /**
     * @implNote Internal method.
     * @return should the holder try to send a data type sync package to clients
     */
    default boolean innermlcore_shouldTryToSync() {
        // False by default, so a holder without overrides does not ask to be synced.
        return false;
    }

    /**
     *
     * @implNote Internal method. Called when a Server Entity Holder is tracked to send the initial packets to the player
     * @param pServerPlayer the server player tracking this holder
     * @param pChangeOutput receives the computed changes
     */
    default void innermlcore_computeInitialSyncChanges(ServerPlayer pServerPlayer, Consumer<DataTypeChange> pChangeOutput) {}

    /**
     * Creates an info object for this holder.
     * Needed when trying to sync the data types.
     * @return holder info for this holder.
     */
    default DataTypeTargetInfo<?> innermlcore_getHolderInfo() {
        // Null by default. A holder that takes part in syncing has to override this.
        return null;
    }

    /**
     * @implNote Internal method. Getter for registries access.
     * Will return an empty registry access if the implementation is not overridden.
     */
    default RegistryAccess innermlcore_getRegistryAccess() {
        return RegistryAccess.EMPTY;
    }

    /**
     * @implNote Internal method. Used for data type change tracking
     */
    default void innermlcore_syncChange(DataType<?> pDataType, ClientboundDataTypeSyncPayload pPayload) {}

}
