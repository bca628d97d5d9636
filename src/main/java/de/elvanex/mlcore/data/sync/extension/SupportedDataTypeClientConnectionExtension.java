/*
 * Stores and returns, on a connection cast to this type, the data type ids its client supports.
 */
package de.elvanex.mlcore.data.sync.extension;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface SupportedDataTypeClientConnectionExtension {
    void mlcore_setSupportedDataTypes(Set<ResourceLocation> dataTypes);
    Set<ResourceLocation> mlcore_getSupportedDataTypes();
}
