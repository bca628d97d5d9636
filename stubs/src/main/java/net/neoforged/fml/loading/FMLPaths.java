// Stand-in for FML's FMLPaths: the game folder (system property standin.gameDir, default run) and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath().resolve(relative);
    }
}
