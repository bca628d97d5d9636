/*
 * Declares one hook that initializes an End biome source from registry access and a seed.
 */
package de.elvanex.mlcore.worldgen.extension;

import net.minecraft.core.RegistryAccess;

public interface TheEndBiomeSourceExtension {
    void mlcore_initialize(RegistryAccess registryAccess, long seed);
}
