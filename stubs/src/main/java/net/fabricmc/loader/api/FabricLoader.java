// Stand-in for Fabric Loader's FabricLoader: what the loader knows about the game and its mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    boolean isModLoaded(String id);

    EnvType getEnvironmentType();

    Path getConfigDir();

    boolean isDevelopmentEnvironment();
}
