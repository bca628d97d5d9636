/*
 * Converts a holder's attachment map to and from one NBT compound stored under a single key, with
 * one child tag per attachment keyed by its id string. Writing and reading mirror each other: both
 * resolve each attachment through DataAttachmentRegistry, skip attachments without a persistent
 * codec, and run the codec with registry-aware NBT ops. Codec errors on one entry are logged and
 * that entry is dropped, while an id the registry doesn't know aborts the whole call with an
 * exception.
 */
package de.elvanex.mlcore.data.holder;

import com.mojang.serialization.Codec;

import de.elvanex.mlcore.data.DataAttachment;
import de.elvanex.mlcore.data.DataAttachmentRegistry;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataAttachmentSerializer {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataAttachmentSerializer.class);
    private static final String NBT_TAG = "mlcore:data_attachments";

    /**
     * Serializes all data attachments and adds them to the given NBT compound
     * @param nbtTag NBT to add the stored data attachments to
     * @param registriesProvider required for serializing attachments with other codec dependencies
     */
    @SuppressWarnings("unchecked")
    public static void serializeDataAttachments(CompoundTag nbtTag, HolderLookup.Provider registriesProvider, @Nullable IdentityHashMap<DataAttachment<?>, Object> attachmentsMap) {
        // A null or empty map leaves the NBT untouched, so no compound is written under the key at
        // all.
        if (attachmentsMap == null || attachmentsMap.isEmpty()) {
            // Nothing to do here
            return;
        }
        // Create new compound tag for storing all attachments
        final CompoundTag attachmentTag = new CompoundTag();
        for (Map.Entry<DataAttachment<?>, Object> entry : attachmentsMap.entrySet()) {
            // Safe cast because the attachment must only exist with their according value, enforced by set/getDataAttachment
            DataAttachment<Object> attachment = (DataAttachment<Object>) DataAttachmentRegistry.get(entry.getKey().id());
            if (attachment == null) {
                throw new IllegalStateException("Unknown data attachment: " + entry.getKey().id());
            }
            // Skip attachments that don't have a persistent codec
            Codec<Object> persistentCodec = attachment.persistentCodec();
            if (persistentCodec == null) {
                continue;
            }
            // Registry-aware ops let codecs encode references to registry entries, not just plain
            // values.
            RegistryOps<Tag> nbtOps = registriesProvider.createSerializationContext(NbtOps.INSTANCE);
            // A failed encode only logs, so the remaining attachments are still written and only
            // this one is lost.
            persistentCodec.encodeStart(nbtOps, entry.getValue())
                    .ifError(error -> {
                        LOGGER.error("Found error encoding data attachments:");
                        LOGGER.error(error.message());
                    })
                    .ifSuccess(tag -> attachmentTag.put(attachment.id().toString(), tag));
        }

        // Written even when every entry was skipped, which stores an empty compound.
        nbtTag.put(NBT_TAG, attachmentTag);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static IdentityHashMap<DataAttachment<?>, Object> deserializeDataAttachments(CompoundTag nbtTag, HolderLookup.Provider registriesProvider) {
        // Null means no attachments were ever saved, while a present but empty compound yields an
        // empty map.
        if(!nbtTag.contains(NBT_TAG)) {
            return null;
        }
        final IdentityHashMap<DataAttachment<?>, Object> attachmentsMap = new IdentityHashMap<>();

        CompoundTag attachmentTag = nbtTag.getCompound(NBT_TAG);
        for(String entry : attachmentTag.getAllKeys()) {
            // Keys must be valid resource location strings, and an unregistered one throws and
            // abandons the whole read.
            DataAttachment<Object> attachment = (DataAttachment<Object>) DataAttachmentRegistry.get(ResourceLocation.parse(entry));
            if (attachment == null) {
                throw new IllegalStateException("Unknown data attachment: " + entry);
            }
            // Skip attachments that don't have a persistent codec
            Codec<Object> persistentCodec = attachment.persistentCodec();
            // Saved data for an attachment that now has no persistent codec is silently ignored.
            if (persistentCodec == null) {
                continue;
            }
            RegistryOps<Tag> nbtOps = registriesProvider.createSerializationContext(NbtOps.INSTANCE);
            // A parse failure is logged and the attachment is left out of the returned map.
            persistentCodec.parse(nbtOps, attachmentTag.get(entry))
                    .ifError(error -> {
                        LOGGER.error("Found error parsing data attachments:");
                        LOGGER.error(error.message());
                    })
                    .ifSuccess(val -> attachmentsMap.put(attachment, val));
        }

        return attachmentsMap;
    }

    private DataAttachmentSerializer() {}
}
