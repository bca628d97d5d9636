/*
 * Wraps a LoaderEnvironment under a name, and get() returns the instance that MoonlightCore holds.
 * The loader, side and config-directory getters turn a null from the environment into a
 * PlatformException. The dev-workspace, mod-loaded and loader-flag getters pass the environment's
 * answers through unchecked, and the name is stored without any check.
 */
package de.elvanex.mlcore.core.platform;

import de.elvanex.mlcore.MoonlightCore;
import de.elvanex.mlcore.core.util.PlatformException;
import de.elvanex.mlcore.core.util.Side;

import java.nio.file.Path;

public class Platform {
    public static Platform get() {
        return MoonlightCore.get().getPlatform();
    }

    private final String name;
    private final LoaderEnvironment environment;

    public Platform(String pName, LoaderEnvironment pEnvironment) {
        // Rejecting a null environment here means the final field is never null, so later calls
        // can use it directly.
        if (pEnvironment == null) {
            throw new PlatformException("No specified platform loader environment variables.");
        }

        this.name = pName;
        this.environment = pEnvironment;
    }

    public LoaderEnvironment.Loader loader() {
        if (this.environment.loader() == null) {
            throw new PlatformException("Loader not specified for platform.");
        }
        return this.environment.loader();
    }

    public Side side() {
        if (this.environment.side() == null) {
            throw new PlatformException("Side not specified for platform.");
        }
        return environment.side();
    }

    public boolean isDevWorkspace() {
        return this.environment.isDevWorkspace();
    }

    public boolean isModLoaded(String pModId) {
        return this.environment.isModLoaded(pModId);
    }

    public Path getConfigDirectory() {
        if (this.environment.getConfigDirectory() == null) {
            throw new PlatformException("Config directory not specified for platform.");
        }
        return this.environment.getConfigDirectory();
    }

    public boolean isNeoForge() {
        return this.environment.isNeoForge();
    }

    public boolean isFabric() {
        return this.environment.isFabric();
    }

    public String getName() {
        return this.name;
    }
}
