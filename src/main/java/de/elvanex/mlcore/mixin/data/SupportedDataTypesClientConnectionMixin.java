/*
 * Keeps, per network connection, the set of data type ids reported as supported, empty until the
 * setter replaces it.
 */
package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.data.sync.extension.SupportedDataTypeClientConnectionExtension;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;

@Mixin({Connection.class})
public class SupportedDataTypesClientConnectionMixin implements SupportedDataTypeClientConnectionExtension {

    // The setter stores the given set itself without copying, so later changes to that set show
    // through the getter.
    private Set<ResourceLocation> mlcore_supportedDataTypes = new HashSet<>();

    @Override
    public void mlcore_setSupportedDataTypes(Set<ResourceLocation> pSupportedDataTypes) {
        mlcore_supportedDataTypes = pSupportedDataTypes;
    }

    @Override
    public Set<ResourceLocation> mlcore_getSupportedDataTypes() {
        return mlcore_supportedDataTypes;
    }

}
