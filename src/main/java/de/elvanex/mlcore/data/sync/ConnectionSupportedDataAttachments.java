/*
 * Lets a connection record which attachment ids it supports, set and read as a whole set.
 */
package de.elvanex.mlcore.data.sync;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface ConnectionSupportedDataAttachments {
    void mlcore_setSupportedDataAttachments(Set<ResourceLocation> supportedDataAttachments);

    Set<ResourceLocation> mlcore_getSupportedDataAttachments();
}
