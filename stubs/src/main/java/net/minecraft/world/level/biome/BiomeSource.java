// Stand-in for Minecraft's BiomeSource: which biome is where, and which biomes can appear at all.
package net.minecraft.world.level.biome;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Holder;

public abstract class BiomeSource {
    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();

    public Set<Holder<Biome>> possibleBiomes() {
        return collectPossibleBiomes().collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    public abstract Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
}
