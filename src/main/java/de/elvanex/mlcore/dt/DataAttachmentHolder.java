package de.elvanex.mlcore.dt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implemented on Entity and BlockEntity by mixins. Each object keeps at most one value per
 * registered type. Passing an unregistered type to the getters or the setter throws
 * IllegalArgumentException. A key counts as present even when its stored value is null, so a
 * getter that stores a null default makes hasMlCoresDataAttachment return true afterwards.
 */
public interface DataAttachmentHolder {

    /**
     * Get the value of the data attachment type of this object
     * @param pDataAttachmentType DataAttachmentType for the value
     * @return attached value
     */
    @Nullable
    <T> T getMlCoreDataAttachment(DataAttachmentType<T> pDataAttachmentType);

    /**
     * Get the value of the data attachment type of this object
     * @param pDataAttachmentType DataAttachmentType for the value
     * @param pDefaultValue value returned, without being stored, if none is attached
     * @return attached value, or pDefaultValue if none is attached
     */
    @Nullable
    <T> T getMlCoreDataAttachmentOrDefault(DataAttachmentType<T> pDataAttachmentType, @Nullable T pDefaultValue);

    /**
     * Get the value of the data attachment type of this object
     * @param pDataAttachmentType DataAttachmentType for the value
     * @throws IllegalStateException when no value is attached to this object
     * @return attached value
     */
    @NotNull
    <T> T getMlCoreDataAttachmentOrThrow(DataAttachmentType<T> pDataAttachmentType);

    /**
     * Sets the value of the data attachment type of this object to the specified value
     * @param pDataAttachmentType DataAttachmentType for the value
     * @param pValue The value to set
     * @return The replaced value or null
     */
    @Nullable
    <T> T setMlCoreDataAttachment(DataAttachmentType<T> pDataAttachmentType, @Nullable T pValue);

    /**
     * Remove the data attachment type of this object
     * @param pDataAttachmentType DataAttachmentType for the value
     * @return The current value or null
     */
    @Nullable
    <T> T removeMlCoreDataAttachment(DataAttachmentType<T> pDataAttachmentType);

    /**
     * Checks if this object has a specific data attachment type
     * @param pDataAttachmentType DataAttachmentType to check for
     * @return true if the object has a value of the selected data attachment type, false otherwise
     */
    boolean hasMlCoresDataAttachment(DataAttachmentType<?> pDataAttachmentType);
}
