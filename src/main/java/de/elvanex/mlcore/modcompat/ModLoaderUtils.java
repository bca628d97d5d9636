/*
 * Static shortcuts that hand mod-presence checks, the running side and the config directory to the
 * platform abstraction in MoonlightCoreMod.ABSTRACTION.
 */
package de.elvanex.mlcore.modcompat;

import de.elvanex.mlcore.MoonlightCoreMod;
import de.elvanex.mlcore.util.Side;

import java.nio.file.Path;

public class ModLoaderUtils {

    public static boolean isModLoaded(String modId) {
        return MoonlightCoreMod.ABSTRACTION.isModLoaded(modId);
    }

    public static Side getSide() {
        return MoonlightCoreMod.ABSTRACTION.getSide();
    }

    public static Path getConfigDirectory() {
        return MoonlightCoreMod.ABSTRACTION.getConfigDirectory();
    }

}
