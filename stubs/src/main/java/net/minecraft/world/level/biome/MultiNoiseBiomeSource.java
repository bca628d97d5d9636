// Stand-in for Minecraft's MultiNoiseBiomeSource: picks the biome whose parameter point is nearest the sampled climate.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    private final Climate.ParameterList<Holder<Biome>> parameters;

    private MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters) {
        this.parameters = parameters;
    }

    /**
     * Takes the parameter list itself, where Minecraft's version takes a Holder of it.
     */
    public static MultiNoiseBiomeSource createFromPreset(MultiNoiseBiomeSourceParameterList parameterList) {
        return new MultiNoiseBiomeSource(parameterList.parameters());
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return parameters.values().stream().map(Pair::getSecond);
    }

    @Override
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
        return parameters.findValue(sampler.sample(x, y, z));
    }
}
