// Stand-in for Minecraft's TheEndBiomeSource: the central island within 1024 blocks, elsewhere a biome chosen by erosion.
package net.minecraft.world.level.biome;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.levelgen.DensityFunction;

public class TheEndBiomeSource extends BiomeSource {
    private final Holder<Biome> end;
    private final Holder<Biome> highlands;
    private final Holder<Biome> midlands;
    private final Holder<Biome> islands;
    private final Holder<Biome> barrens;

    private TheEndBiomeSource(Holder<Biome> end, Holder<Biome> highlands, Holder<Biome> midlands, Holder<Biome> islands, Holder<Biome> barrens) {
        this.end = end;
        this.highlands = highlands;
        this.midlands = midlands;
        this.islands = islands;
        this.barrens = barrens;
    }

    public static TheEndBiomeSource create(Registry<Biome> biomes) {
        return new TheEndBiomeSource(biomes.getHolderOrThrow(Biomes.THE_END), biomes.getHolderOrThrow(Biomes.END_HIGHLANDS),
                biomes.getHolderOrThrow(Biomes.END_MIDLANDS), biomes.getHolderOrThrow(Biomes.SMALL_END_ISLANDS), biomes.getHolderOrThrow(Biomes.END_BARRENS));
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return Stream.of(end, highlands, midlands, islands, barrens);
    }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        int sectionX = SectionPos.blockToSectionCoord(QuartPos.toBlock(x));
        int sectionZ = SectionPos.blockToSectionCoord(QuartPos.toBlock(z));
        if ((long) sectionX * sectionX + (long) sectionZ * sectionZ <= 4096L) {
            return end;
        }
        double erosion = sampler.erosion().compute(new DensityFunction.SinglePointContext((sectionX * 2 + 1) * 8, QuartPos.toBlock(y), (sectionZ * 2 + 1) * 8));
        if (erosion > 0.25) {
            return highlands;
        }
        if (erosion >= -0.0625) {
            return midlands;
        }
        return erosion < -0.21875 ? islands : barrens;
    }
}
