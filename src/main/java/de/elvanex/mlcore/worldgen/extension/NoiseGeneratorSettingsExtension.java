/*
 * Declares a setter through which noise generator settings receive their dimension type.
 */
package de.elvanex.mlcore.worldgen.extension;

import de.elvanex.mlcore.worldgen.MlDimensionType;

public interface NoiseGeneratorSettingsExtension {
    void mlcore_setDimension(MlDimensionType dimension);
}
