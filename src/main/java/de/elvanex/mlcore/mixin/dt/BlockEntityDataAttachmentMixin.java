/*
 * Gives every block entity a per-instance map from registered DataAttachmentType to value, and
 * persists that map in the block entity's NBT. Storage is one compound entry keyed by each type's
 * registry name. Callers use the DataAttachmentHolder methods; these check that the type is
 * registered in MlCoreRegistries.DATA_ATTACHMENT before touching the map. The map is created
 * lazily on first use. Saving hooks the start of saveAdditional and loading hooks the start of
 * loadAdditional, and both convert values through the type's codec with the provided registry
 * lookup.
 */
package de.elvanex.mlcore.mixin.dt;

import de.elvanex.mlcore.core.MlCoreRegistries;
import de.elvanex.mlcore.core.extension.MappedRegistryExtension;
import de.elvanex.mlcore.dt.DataAttachmentHolder;
import de.elvanex.mlcore.dt.DataAttachmentType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntity.class)
public class BlockEntityDataAttachmentMixin implements DataAttachmentHolder {

    /**
     * Null until the first access through mlCore$getDataAttachments. Insertion order decides the
     * order in which entries are written on save.
     */
    @Unique
    private Map<DataAttachmentType<?>, Object> mlCore$dataAttachmentsMap;

    /**
     * Runs before the original saveAdditional body and adds its entry to the same tag that body
     * writes into.
     */
    @Inject(method = "saveAdditional", at = @At(value = "HEAD"))
    public void mlcore$saveAdditional(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo ci) {
        // Writes nothing when the map was never created or is empty. It also leaves alone a
        // compound already present under this key.
        if (mlCore$dataAttachmentsMap != null && !mlCore$dataAttachmentsMap.isEmpty() && !tag.contains("MoonlightCoreDataAttachmentTypes")) {
            // The key is absent at this point, so this yields a new empty compound to fill.
            CompoundTag mlcoreDataAttachmentTypes = tag.getCompound("MoonlightCoreDataAttachmentTypes");
            for (Map.Entry<DataAttachmentType<?>, Object> attachmentEntry : this.mlCore$getDataAttachments().entrySet()) {
                DataAttachmentType<?> type = attachmentEntry.getKey();
                // Every type in the map was either validated on insert or taken from the registry
                // on load, so it has a name. That name becomes the NBT key, e.g. mymod:energy.
                ResourceLocation key = MlCoreRegistries.DATA_ATTACHMENT.getKey(type);
                // The raw cast is needed because values are stored as Object. Codec errors surface
                // as a RuntimeException from write.
                Tag serialized = ((DataAttachmentType) type).write(registries, attachmentEntry.getValue());

                mlcoreDataAttachmentTypes.put(key.toString(), serialized);
            }
            tag.put("MoonlightCoreDataAttachmentTypes", mlcoreDataAttachmentTypes);
        }
    }

    /**
     * Runs before the original loadAdditional. Decoded entries are put into the existing map, so
     * attachments absent from the tag keep their current values.
     */
    @Inject(method = "loadAdditional", at = @At(value = "HEAD"))
    public void mlcore$loadAdditional(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo ci) {
        if (tag.contains("MoonlightCoreDataAttachmentTypes")) {
            CompoundTag mlcoreDataAttachmentTypes = tag.getCompound("MoonlightCoreDataAttachmentTypes");
            for (String entry : mlcoreDataAttachmentTypes.getAllKeys()) {
                ResourceLocation datKey = ResourceLocation.tryParse(entry);
                DataAttachmentType<?> type = MlCoreRegistries.DATA_ATTACHMENT.get(datKey);

                // A stored name with no registered type aborts the load with an exception instead
                // of skipping the entry.
                if (type == null)
                    throw new IllegalStateException("Unknown data attachment type: " + datKey);

                this.mlCore$getDataAttachments().put(type, type.read(registries, mlcoreDataAttachmentTypes.get(entry)));
            }
        }
    }


    /**
     * Unlike the other getters, a miss stores the type's default value. A stored null also counts
     * as a miss, and the stored default keeps the key present for the has check even when that
     * default is null.
     */
    @Override
    public <T> T getMlCoreDataAttachment(DataAttachmentType<T> pDataAttachmentType) {
        mlCore$validateDataAttachment(pDataAttachmentType);
        T val = (T) this.mlCore$getDataAttachments().get(pDataAttachmentType);
        if (val == null) {
            T defaultValue = pDataAttachmentType.defaultValue().get();
            this.mlCore$getDataAttachments().put(pDataAttachmentType, defaultValue);
            return defaultValue;
        } else {
            return val;
        }
    }

    /**
     * Returns the caller's fallback on a miss without storing it. A stored null also counts as a
     * miss.
     */
    @Override
    public <T> T getMlCoreDataAttachmentOrDefault(DataAttachmentType<T> pDataAttachmentType, T pDefaultValue) {
        mlCore$validateDataAttachment(pDataAttachmentType);
        T val = (T) this.mlCore$getDataAttachments().get(pDataAttachmentType);

        if (val == null) {
            return pDefaultValue;
        } else {
            return val;
        }
    }

    /**
     * Throws when the value is missing or null, and puts the type's registry key in the message.
     */
    @Override
    public <T> T getMlCoreDataAttachmentOrThrow(DataAttachmentType<T> pDataAttachmentType) {
        mlCore$validateDataAttachment(pDataAttachmentType);

        T val = (T) this.mlCore$getDataAttachments().get(pDataAttachmentType);
        if (val == null) {
            throw new IllegalStateException("No data attachment type present: " + MlCoreRegistries.DATA_ATTACHMENT.getKey(pDataAttachmentType));
        } else {
            return val;
        }
    }

    /**
     * Passing null stores a null value, which keeps the key present for the has check. Returns the
     * previous value from the map.
     */
    @Override
    public <T> T setMlCoreDataAttachment(DataAttachmentType<T> pDataAttachmentType, T pValue) {
        mlCore$validateDataAttachment(pDataAttachmentType);
        return (T) this.mlCore$getDataAttachments().put(pDataAttachmentType, pValue);
    }

    /**
     * Skips the registration check, and does not create the map just to remove from it.
     */
    @Override
    public <T> T removeMlCoreDataAttachment(DataAttachmentType<T> pDataAttachmentType) {
        if (this.mlCore$dataAttachmentsMap == null) {
            return null;
        } else {
            return (T) this.mlCore$getDataAttachments().remove(pDataAttachmentType);
        }
    }

    /**
     * Returns true for keys that hold null too, because it checks key presence rather than the
     * value.
     */
    @Override
    public boolean hasMlCoresDataAttachment(DataAttachmentType<?> pDataAttachmentType) {
        return this.mlCore$dataAttachmentsMap != null && this.mlCore$dataAttachmentsMap.containsKey(pDataAttachmentType);
    }


    /**
     * The getters and the setter run this check. A null type throws NullPointerException and an
     * unregistered one throws IllegalArgumentException.
     */
    @Unique
    private void mlCore$validateDataAttachment(DataAttachmentType<?> pDataAttachmentType) {
        Objects.requireNonNull(pDataAttachmentType);
        // The cast works because MappedRegistryMixin adds the extension interface to
        // MappedRegistry.
        if (!((MappedRegistryExtension<DataAttachmentType<?>>) MlCoreRegistries.DATA_ATTACHMENT).mlcore$containsValue(pDataAttachmentType)) {
            throw new IllegalArgumentException("Unknown data attachment type, must be registered!");
        }
    }

    /**
     * Creates the map lazily, so block entities that never use attachments keep a null field and
     * skip the save step.
     */
    @Unique
    protected Map<DataAttachmentType<?>, Object> mlCore$getDataAttachments() {
        if (this.mlCore$dataAttachmentsMap == null) {
            this.mlCore$dataAttachmentsMap = new LinkedHashMap<>();
        }
        return this.mlCore$dataAttachmentsMap;
    }
}
