// Stand-in for Minecraft's LevelStorageSource: the saves folder and access to one world's folder in it.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public LevelStorageAccess createAccess(String levelId) {
        return new LevelStorageAccess(baseDir.resolve(levelId));
    }

    public class LevelStorageAccess {
        private final Path levelDirectory;

        LevelStorageAccess(Path levelDirectory) {
            this.levelDirectory = levelDirectory;
        }

        public Path getLevelDirectory() {
            return levelDirectory;
        }

        public Path getDimensionPath(ResourceKey<Level> dimension) {
            // The nether and end also go under dimensions here; Minecraft stores them in DIM-1 and
            // DIM1.
            return dimension == Level.OVERWORLD ? levelDirectory : levelDirectory.resolve("dimensions").resolve(dimension.location().getNamespace()).resolve(dimension.location().getPath());
        }
    }
}
