package de.elvanex.mlcore.worldgen;

import de.elvanex.mlcore.worldgen.extension.NoiseGeneratorSettingsExtension;
import de.elvanex.mlcore.worldgen.extension.TheEndBiomeSourceExtension;
import de.elvanex.mlcore.worldgen.surface.SurfaceRuleManager;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

/**
 * Readies the server's world generation for the biome and surface rule additions, once per server start, before any
 * chunk is generated.
 */
public final class WorldgenModule {

    public static void initializeOnServer(MinecraftServer server) {
        RegistryAccess registryAccess = server.registryAccess();
        long seed = server.getWorldData().worldGenOptions().seed();
        Registry<LevelStem> levelStems = registryAccess.registryOrThrow(Registries.LEVEL_STEM);

        // Only the vanilla dimensions have surface rules in SurfaceRuleManager. A dimension's level stem has the same id
        // as its level.
        for (MlDimensionType dimension : List.of(MlDimensionType.OVERWORLD, MlDimensionType.NETHER, MlDimensionType.END)) {
            LevelStem levelStem = levelStems.get(dimension.dimensionKey().location());
            if (levelStem == null) {
                continue;
            }
            // The End biome source needs the biome registry and the world seed before it can place added biomes.
            if (levelStem.generator().getBiomeSource() instanceof TheEndBiomeSourceExtension endBiomeSource) {
                endBiomeSource.mlcore_initialize(registryAccess, seed);
            }
            if (levelStem.generator() instanceof NoiseBasedChunkGenerator noiseGenerator) {
                ((NoiseGeneratorSettingsExtension) (Object) noiseGenerator.generatorSettings().value()).mlcore_setDimension(dimension);
            }
        }

        // The rule sources were handed out above, so later additions could never take effect.
        SurfaceRuleManager.freeze();
    }

    private WorldgenModule() {
    }
}
