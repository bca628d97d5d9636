package de.elvanex.mlcore.data.holder;

import de.elvanex.mlcore.data.DataAttachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * Object that can hold data attachments.
 * Interface is implemented via Mixin, do not instance anything
 */
public interface DataAttachmentHolder {
    /**
     * Copies every attachment of `from` onto `to`. When `isDeath` is true, only attachments whose
     * `copyOnDeath()` is true are carried over.
     */
    static void transfer(DataAttachmentHolder from, DataAttachmentHolder to, boolean isDeath) {
        // Checked first because `getDataAttachmentsMap()` may return null.
        if(from.hasDataAttachments()) {
            IdentityHashMap<DataAttachment<?>, Object> dataAttachmentMap = from.getDataAttachmentsMap();
            for(Map.Entry<DataAttachment<?>, Object> entry : dataAttachmentMap.entrySet()) {
                // The cast lets the stored value be passed back to `setDataAttachment` under the
                // key it was stored with.
                DataAttachment<Object> attachment = (DataAttachment<Object>) entry.getKey();
                if(isDeath && !attachment.copyOnDeath()) {
                    continue;
                }
                // Overwrites any value `to` already holds for the same attachment. Attachments
                // that only `to` has are left in place.
                to.setDataAttachment(attachment, entry.getValue());
            }
        }
    }


    /**
     * Set the value of a data attachment
     * @param attachment attachment to be set
     * @param value new value
     * @return old/previous value
     */
    default <T> T setDataAttachment(DataAttachment<T> attachment, @Nullable T value) {
        throw new UnsupportedOperationException("Implemented via mixin");
    }

    /**
     * Get the value of a data attachment
     * @param attachment attachment to get the value of
     * @return current value. can be null
     */
    default <T> T getDataAttachment(DataAttachment<T> attachment) {
        throw new UnsupportedOperationException("Implemented via mixin");
    }

    /**
     * Checks if this attachment holder has an attachment
     * @param attachment attachment to check
     * @return true if present, false otherwise
     */
    default boolean hasDataAttachment(DataAttachment<?> attachment) {
        throw new UnsupportedOperationException("Implemented via mixin");
    }

    /**
     * Checks if there are data attachments present
     * @return true if present, false otherwise
     */
    default boolean hasDataAttachments() {
        throw new UnsupportedOperationException("Implemented via mixin");
    }

    /**
     * Get the map of all stored data attachments
     * @return the attachments map, can be null
     */
    @Nullable
    default IdentityHashMap<DataAttachment<?>, Object> getDataAttachmentsMap() {
        throw new UnsupportedOperationException("Implemented via mixin");
    }

    /**
     * Remove a data attachment from this holder
     * @param attachment attachment to remove
     * @return previous value that was stored
     */
    default <T> T removeDataAttachment(DataAttachment<T> attachment) {
        // Removal is setting null. The value held before is returned.
        return setDataAttachment(attachment, null);
    }

    /**
     * Get the value of an attachment. If the attachment isn't present, it is created by setting the initial value.
     * Only works with attachments that have an initial value
     * @param attachment attachment to get
     * @return current/initial value
     */
    default <T> T getDataAttachmentOrCreate(DataAttachment<T> attachment) {
        // Rejected up front rather than failing later when the null supplier would be called.
        if(attachment.initialValue() == null) {
            throw new UnsupportedOperationException("getDataAttachmentOrCreate(DataAttachment) only works with data attachments that have initial value");
        }
        return getDataAttachmentOrCreate(attachment, attachment.initialValue());
    }

    /**
     * Get the value of an attachment. If the attachment isn't present, it is created by setting the initial value
     * @param attachment attachment type of interest
     * @param initialValue initial value that is set if the attachment isn't present
     * @return current/initial value
     */
    default <T> T getDataAttachmentOrCreate(DataAttachment<T> attachment, Supplier<T> initialValue) {
        T val = getDataAttachment(attachment);
        // A null value counts as absent, so the supplier only runs in that case.
        if(val == null) {
            // setDataAttachment returns the previous value, so the created one is returned here.
            T created = initialValue.get();
            setDataAttachment(attachment, created);
            return created;
        } else {
            return val;
        }
    }

    /**
     * Retrieves the data attachment's value. Throws an exception if not found
     * @param attachment attachment of interest
     * @return current value
     */
    default <T> T getDataAttachmentOrThrow(DataAttachment<T> attachment) {
        T val = getDataAttachment(attachment);
        // A null value counts as missing. The message names the attachment id.
        if(val == null) {
            throw new IllegalStateException("Data attachment isn't present: " + attachment.id());
        }
        return val;
    }


}
