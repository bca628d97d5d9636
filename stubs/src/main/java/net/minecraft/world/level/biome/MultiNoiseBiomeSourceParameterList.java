// Stand-in for Minecraft's MultiNoiseBiomeSourceParameterList: the climate parameters of a preset (nether, overworld)
// resolved against a biome lookup. As in the game, NETHER's provider is the first anonymous class ($1), OVERWORLD's the second ($2).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MultiNoiseBiomeSourceParameterList {
    private final Climate.ParameterList<Holder<Biome>> parameters;

    public MultiNoiseBiomeSourceParameterList(Preset preset, Registry<Biome> biomes) {
        this.parameters = preset.provider().apply(biomes::getHolderOrThrow);
    }

    public Climate.ParameterList<Holder<Biome>> parameters() {
        return parameters;
    }

    public record Preset(ResourceLocation id, SourceProvider provider) {
        /**
         * Minecraft's nether preset also places the warped forest and basalt deltas; this one has
         * only these three biomes.
         */
        public static final Preset NETHER = new Preset(ResourceLocation.withDefaultNamespace("nether"), new SourceProvider() {
            @Override
            public <T> Climate.ParameterList<T> apply(Function<ResourceKey<Biome>, T> biomeGetter) {
                return new Climate.ParameterList<>(List.of(
                        Pair.of(Climate.parameters(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F), biomeGetter.apply(Biomes.NETHER_WASTES)),
                        Pair.of(Climate.parameters(0.0F, -0.5F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F), biomeGetter.apply(Biomes.SOUL_SAND_VALLEY)),
                        Pair.of(Climate.parameters(0.4F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F), biomeGetter.apply(Biomes.CRIMSON_FOREST))));
            }
        });
        /**
         * Minecraft builds the overworld list with its full overworld biome builder; this one has
         * just four points, each with zero erosion, depth, weirdness and offset.
         */
        public static final Preset OVERWORLD = new Preset(ResourceLocation.withDefaultNamespace("overworld"), new SourceProvider() {
            @Override
            public <T> Climate.ParameterList<T> apply(Function<ResourceKey<Biome>, T> biomeGetter) {
                return new Climate.ParameterList<>(List.of(
                        Pair.of(Climate.parameters(0.0F, 0.0F, 0.3F, 0.0F, 0.0F, 0.0F, 0.0F), biomeGetter.apply(Biomes.PLAINS)),
                        Pair.of(Climate.parameters(0.8F, -0.5F, 0.3F, 0.0F, 0.0F, 0.0F, 0.0F), biomeGetter.apply(Biomes.DESERT)),
                        Pair.of(Climate.parameters(0.2F, 0.5F, 0.3F, 0.0F, 0.0F, 0.0F, 0.0F), biomeGetter.apply(Biomes.FOREST)),
                        Pair.of(Climate.parameters(0.0F, 0.0F, -0.5F, 0.0F, 0.0F, 0.0F, 0.0F), biomeGetter.apply(Biomes.OCEAN))));
            }
        });
    }

    public interface SourceProvider {
        <T> Climate.ParameterList<T> apply(Function<ResourceKey<Biome>, T> biomeGetter);
    }
}
