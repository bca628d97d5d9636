/*
 * Contract a mod loader implements to report its loader, side, dev-workspace flag, loaded mods and
 * config directory. isNeoForge and isFabric both derive from loader() alone.
 */
package de.elvanex.mlcore.core.platform;

import de.elvanex.mlcore.core.annotations.ExpectPlatform;
import de.elvanex.mlcore.core.util.Side;

import java.nio.file.Path;

public interface LoaderEnvironment {
    @ExpectPlatform
    Loader loader();

    @ExpectPlatform
    Side side();

    @ExpectPlatform
    boolean isDevWorkspace();

    @ExpectPlatform
    boolean isModLoaded(String pModId);

    @ExpectPlatform
    Path getConfigDirectory();

    default boolean isNeoForge() {
        return this.loader() == Loader.NEOFORGE;
    }

    default boolean isFabric() {
        return this.loader() == Loader.FABRIC;
    }

    enum Loader {
        NEOFORGE,
        FABRIC
    }
}
