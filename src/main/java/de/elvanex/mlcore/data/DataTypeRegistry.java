package de.elvanex.mlcore.data;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is a static, process-wide registry keyed by id. It uses a plain HashMap and HashSet with no
 * locking.
 */
public class DataTypeRegistry {

    private static final Logger LOGGER = LogManager.getLogger();

    private static final Map<ResourceLocation, DataType<?>> DATA_TYPES = new HashMap<>();
    /**
     * Holds the ids of registered types that have a sync predicate. register keeps it in step with
     * DATA_TYPES.
     */
    private static final Set<ResourceLocation> syncableDataTypes = new HashSet<>();

    /**
     * NBT key to store data needed for {@link de.elvanex.mlcore.data.DataTypeHolder data types} on a custom NBT tag when saving the tag
     *
     * <p>
     * Filled by {@link #bindDataTypesToNBT(CompoundTag, HolderLookup.Provider, IdentityHashMap)}, used by
     * {@link #parseDataTypesFromNBT(CompoundTag, HolderLookup.Provider)}
     */
    public static final String NBT_TAG = "mlcore:datatypes";

    /**
     * Fills data gotten from a {@link DataTypeHolder} into an {@link Tag} by their inner map on the base tag with more
     * specific info.<p>
     * Use this method when you need to save a {@link de.elvanex.mlcore.data.DataTypeHolder} so their information isn't lost
     *
     * @param pBaseNBT the base tag that this MoonlightData will put serialized information
     */
    public static void bindDataTypesToNBT(CompoundTag pBaseNBT, HolderLookup.Provider pRegistriesLookup, @Nullable IdentityHashMap<DataType<?>, Object> pDataTypeMap) {
        // Returns without adding NBT_TAG, so a holder with no data leaves the base tag unchanged.
        if (pDataTypeMap == null || pDataTypeMap.isEmpty()) return;

        CompoundTag tag = new CompoundTag();
        for (Map.Entry<DataType<?>, Object> dataTypeEntry : pDataTypeMap.entrySet()) {
            // The lookup is by id, so the registered instance's codec is used even when the key is
            // another instance with that id.
            var type = get(dataTypeEntry.getKey().id());
            if (type == null) {
                throw new IllegalArgumentException("Tried to bind data type to NBT but isn't registered in the data type registry.");
            }

            Codec<Object> persistentCodec = (Codec<Object>) type.persistentCodec();
            // Types without a persistent codec are skipped and never saved.
            if (persistentCodec != null) {
                var tagOps = pRegistriesLookup.createSerializationContext(NbtOps.INSTANCE);
                // An encoding failure is logged and only that entry is dropped; the others are
                // still written.
                persistentCodec.encodeStart(tagOps, dataTypeEntry.getValue()).ifError((error) -> {
                    LOGGER.error("An error occurred trying to bind data types to NBT: ");
                    LOGGER.error(error);
                }).ifSuccess((success) -> tag.put(type.id().toString(), success));
            }
        }
        // This is written even when every entry was skipped, which leaves an empty compound.
        pBaseNBT.put(NBT_TAG, tag);
    }

    /**
     * @param pBaseNBT the base tag where the data types where serialized, only reads the {@link #NBT_TAG}.
     * @return an identity hash map containing the registered data types in the NBT, or null
     * if this tag doesn't have them.
     */
    @Nullable
    public static IdentityHashMap<DataType<?>, Object> parseDataTypesFromNBT(CompoundTag pBaseNBT, HolderLookup.Provider pRegistriesLookup) {
        // A missing tag, a non-compound tag, an empty tag and a result where nothing parsed all
        // return null.
        if (!pBaseNBT.contains(NBT_TAG, Tag.TAG_COMPOUND)) { return null; }

        CompoundTag nbtTag = pBaseNBT.getCompound(NBT_TAG);
        if (nbtTag.isEmpty()) { return null; }

        IdentityHashMap<DataType<?>, Object> dataTypesMap = new IdentityHashMap<>();
        for (String key : nbtTag.getAllKeys()) {
            // Keys were written with ResourceLocation.toString, so parse restores the same id.
            DataType<?> dataType = get(ResourceLocation.parse(key));
            if (dataType == null) {
                // A single unknown id aborts the whole read, including entries already parsed.
                throw new IllegalArgumentException("Unknown data type: '%s', needs to be registered!".formatted(key));
            }

            Codec<Object> persistentCodec = (Codec<Object>) dataType.persistentCodec();
            if (persistentCodec != null) {
                Tag tag = nbtTag.get(key);
                if (tag == null) {
                    LOGGER.warn("Null NBT tag for key '{}'. Skipping", key);
                    continue;
                }

                var tagOps = pRegistriesLookup.createSerializationContext(NbtOps.INSTANCE);
                // A parse failure is logged and only that entry is left out of the result.
                persistentCodec.parse(tagOps, tag)
                        .ifError((error) -> {
                            LOGGER.error("Failed to parse data type '{}':", key);
                            LOGGER.error(error);
                        })
                        .ifSuccess((success) -> dataTypesMap.put(dataType, success));
            }
        }

        return dataTypesMap.isEmpty() ? null : dataTypesMap;
    }

    static <T> void register(DataType<T> pDataType) {
        // A later registration with the same id wins, and the syncable set follows the newest one.
        // type.id() equals pDataType.id(), because both were stored under that key.
        DataType<?> type = DATA_TYPES.put(pDataType.id(), pDataType);
        if (type != null) {
            if (type.isSynced() && !pDataType.isSynced()) {
                syncableDataTypes.remove(pDataType.id());
            } else if (!type.isSynced() && pDataType.isSynced()) {
                syncableDataTypes.add(type.id());
            }
        } else if (pDataType.isSynced()) {
            syncableDataTypes.add(pDataType.id());
        }
    }

    public static DataType<?> get(ResourceLocation pID) {
        return DATA_TYPES.get(pID);
    }

    /**
     * Gets all data types that are synced
     *
     * @return an unmodifiable set of the synced data types
     */
    public static Set<ResourceLocation> getSyncableDataTypes() {
        // Returns a read-only view that reflects later registrations.
        return Collections.unmodifiableSet(syncableDataTypes);
    }
    
    private DataTypeRegistry() {
    }

}
