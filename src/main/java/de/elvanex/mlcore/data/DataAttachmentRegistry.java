/*
 * Keeps every registered attachment by id, plus a separate set of the ids whose current attachment
 * is synced. register keeps that set in step when an id is registered again with a different sync
 * flag.
 */
package de.elvanex.mlcore.data;

import com.google.common.collect.ImmutableSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class DataAttachmentRegistry {
    private static final Map<ResourceLocation, DataAttachment<?>> ATTACHMENTS = new HashMap<>();
    private static final Set<ResourceLocation> syncedAttachments = new HashSet<>();

    static void register(DataAttachment<?> attachment){
        // put returns the previous entry, if any. Re-registering with the same flag leaves the
        // synced set unchanged.
        final var existing = ATTACHMENTS.put(attachment.id(), attachment);

        if (existing != null) {
            if (existing.isSynced() && !attachment.isSynced()) {
                syncedAttachments.remove(attachment.id());
            } else if (!existing.isSynced() && attachment.isSynced()) {
                syncedAttachments.add(attachment.id());
            }
        } else if (attachment.isSynced()) {
            syncedAttachments.add(attachment.id());
        }
    }

    public static DataAttachment<?> get(ResourceLocation id){
        return ATTACHMENTS.get(id);
    }

    public static Set<ResourceLocation> getSyncedAttachments(){
        // Returns an immutable copy, so callers get a snapshot that later registrations do not
        // alter and that cannot change the internal set.
        return ImmutableSet.copyOf(syncedAttachments);
    }
}
