// Stand-in for Minecraft's WorldStem: a loaded world's registries and data. load() builds them as the game's world loader
// does: vanilla biomes plus every datapack biome found on the classpath (data/<namespace>/worldgen/biome/<name>.json), the three
// vanilla dimensions with their noise settings, and their generators.
package net.minecraft.server;

import com.mojang.serialization.Lifecycle;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.SurfaceRuleData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.biome.TheEndBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.WorldData;

/**
 * Holds only a RegistryAccess and the WorldData, whereas Minecraft's WorldStem also carries the
 * resource manager and reloadable server resources, and keeps its registries layered.
 */
public record WorldStem(RegistryAccess registries, WorldData worldData) {
    private static final Pattern BIOME_FILE = Pattern.compile("data/([a-z0-9_.-]+)/worldgen/biome/([a-z0-9/._-]+)\\.json");

    public static WorldStem load(String levelName, long seed, ClassLoader classLoader) {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME, Lifecycle.stable());
        TreeSet<ResourceLocation> biomeIds = new TreeSet<>(datapackBiomes(classLoader));
        Biomes.ALL.forEach(key -> biomeIds.add(key.location()));
        // Each datapack biome file adds only its id: its JSON is never read, and every biome,
        // vanilla or datapack, is a blank Biome, unlike the game, which decodes each file.
        biomeIds.forEach(id -> biomes.register(ResourceKey.create(Registries.BIOME, id), new Biome(), RegistrationInfo.BUILT_IN));

        MappedRegistry<DimensionType> dimensionTypes = new MappedRegistry<>(Registries.DIMENSION_TYPE, Lifecycle.stable());
        Holder<DimensionType> overworldType = dimensionTypes.register(BuiltinDimensionTypes.OVERWORLD, new DimensionType(true, false, -64, 384), RegistrationInfo.BUILT_IN);
        Holder<DimensionType> netherType = dimensionTypes.register(BuiltinDimensionTypes.NETHER, new DimensionType(false, true, 0, 256), RegistrationInfo.BUILT_IN);
        Holder<DimensionType> endType = dimensionTypes.register(BuiltinDimensionTypes.END, new DimensionType(false, false, 0, 256), RegistrationInfo.BUILT_IN);

        MappedRegistry<NoiseGeneratorSettings> noiseSettings = new MappedRegistry<>(Registries.NOISE_SETTINGS, Lifecycle.stable());
        Holder<NoiseGeneratorSettings> overworldNoise = noiseSettings.register(NoiseGeneratorSettings.OVERWORLD,
                new NoiseGeneratorSettings(Blocks.STONE.defaultBlockState(), SurfaceRuleData.overworld(), 63), RegistrationInfo.BUILT_IN);
        Holder<NoiseGeneratorSettings> netherNoise = noiseSettings.register(NoiseGeneratorSettings.NETHER,
                new NoiseGeneratorSettings(Blocks.NETHERRACK.defaultBlockState(), SurfaceRuleData.nether(), 32), RegistrationInfo.BUILT_IN);
        Holder<NoiseGeneratorSettings> endNoise = noiseSettings.register(NoiseGeneratorSettings.END,
                new NoiseGeneratorSettings(Blocks.END_STONE.defaultBlockState(), SurfaceRuleData.end(), 0), RegistrationInfo.BUILT_IN);

        MappedRegistry<LevelStem> levelStems = new MappedRegistry<>(Registries.LEVEL_STEM, Lifecycle.stable());
        levelStems.register(LevelStem.OVERWORLD, new LevelStem(overworldType, new NoiseBasedChunkGenerator(MultiNoiseBiomeSource.createFromPreset(
                new MultiNoiseBiomeSourceParameterList(MultiNoiseBiomeSourceParameterList.Preset.OVERWORLD, biomes)), overworldNoise)), RegistrationInfo.BUILT_IN);
        levelStems.register(LevelStem.NETHER, new LevelStem(netherType, new NoiseBasedChunkGenerator(MultiNoiseBiomeSource.createFromPreset(
                new MultiNoiseBiomeSourceParameterList(MultiNoiseBiomeSourceParameterList.Preset.NETHER, biomes)), netherNoise)), RegistrationInfo.BUILT_IN);
        levelStems.register(LevelStem.END, new LevelStem(endType, new NoiseBasedChunkGenerator(TheEndBiomeSource.create(biomes), endNoise)), RegistrationInfo.BUILT_IN);

        // Only these four registries exist, whereas the game's registry access also holds every
        // other built-in and datapack registry.
        RegistryAccess registries = new RegistryAccess.ImmutableRegistryAccess(List.of(biomes, dimensionTypes, noiseSettings, levelStems));
        return new WorldStem(registries, new WorldData(levelName, new WorldOptions(seed)));
    }

    private static List<ResourceLocation> datapackBiomes(ClassLoader classLoader) {
        try {
            List<ResourceLocation> ids = new java.util.ArrayList<>();
            for (URL root : Collections.list(classLoader.getResources("data"))) {
                try (Stream<String> files = files(root)) {
                    files.map(BIOME_FILE::matcher).filter(Matcher::matches)
                            .forEach(match -> ids.add(ResourceLocation.fromNamespaceAndPath(match.group(1), match.group(2))));
                }
            }
            return ids;
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Couldn't list the datapack biomes", e);
        }
    }

    private static Stream<String> files(URL dataFolder) throws IOException, URISyntaxException {
        if (dataFolder.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) dataFolder.openConnection();
            return connection.getJarFile().stream().map(java.util.zip.ZipEntry::getName);
        }
        Path data = Path.of(dataFolder.toURI());
        Path root = data.getParent();
        return Files.walk(data).filter(Files::isRegularFile).map(path -> root.relativize(path).toString().replace('\\', '/'));
    }
}
