/*
 * Fabric implementation of the core's loader environment, exposed through one shared Platform
 * named FabricMC; each query asks FabricLoader at call time rather than caching a result.
 */
package de.elvanex.wgccore.platform;

import de.elvanex.mlcore.core.platform.LoaderEnvironment;
import de.elvanex.mlcore.core.platform.Platform;
import de.elvanex.mlcore.core.util.Side;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

public class FabricPlatform implements LoaderEnvironment {

    public static final Platform PLATFORM = new Platform("FabricMC", new FabricPlatform());

    /**
     * The private constructor leaves PLATFORM as the only instance.
     */
    private FabricPlatform() {}

    @Override
    public Loader loader() {
        return Loader.FABRIC;
    }

    @Override
    public Side side() {
        // Any environment other than CLIENT maps to DEDICATED_SERVER, so a client hosting an
        // integrated server still reports CLIENT.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT ? Side.CLIENT : Side.DEDICATED_SERVER;
    }

    @Override
    public boolean isDevWorkspace() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public boolean isModLoaded(String pModID) {
        return FabricLoader.getInstance().isModLoaded(pModID);
    }

    @Override
    public Path getConfigDirectory() {
        return FabricLoader.getInstance().getConfigDir();
    }
}
