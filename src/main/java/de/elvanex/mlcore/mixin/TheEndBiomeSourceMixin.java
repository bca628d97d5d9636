/*
 * Extends the vanilla End biome source so that biomes added through a BiomeAdditionEvent.TheEnd
 * can replace its four outer biomes. mlcore_initialize fires the event once and caches the biome
 * registry, the added keys, one weighted picker per outer vanilla biome and a seed-based noise;
 * until it runs, both injections leave vanilla behavior untouched. Afterwards getNoiseBiome keeps
 * the vanilla erosion bands but asks each band's picker for a replacement, and
 * collectPossibleBiomes reports the added biomes alongside the five vanilla ones.
 */
package de.elvanex.mlcore.mixin;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.util.WeightedPicker;
import de.elvanex.mlcore.worldgen.biome.BiomeAdditionEvent;
import de.elvanex.mlcore.worldgen.biome.MlBiome;
import de.elvanex.mlcore.worldgen.extension.TheEndBiomeSourceExtension;

import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.TheEndBiomeSource;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.synth.ImprovedNoise;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TheEndBiomeSource.class)
public class TheEndBiomeSourceMixin implements TheEndBiomeSourceExtension {

    /**
     * Vanilla's own holders, returned for the central area and used as fallbacks whenever no added
     * biome fits.
     */
    @Shadow @Final private Holder<Biome> end;
    @Shadow @Final private Holder<Biome> highlands;
    @Shadow @Final private Holder<Biome> midlands;
    @Shadow @Final private Holder<Biome> islands;
    @Shadow @Final private Holder<Biome> barrens;

    /**
     * The other unique fields stay null until mlcore_initialize finishes; this flag guards both
     * repeat initialization and the two injections.
     */
    @Unique private boolean mlcore_initialized = false;
    @Unique private Registry<Biome> mlcore_biomeRegistry = null;
    @Unique private Set<ResourceKey<Biome>> mlcore_addedBiomes = null;
    @Unique private WeightedPicker<MlBiome> mlcore_highlandBiomePicker = null;
    @Unique private WeightedPicker<MlBiome> mlcore_midlandBiomePicker = null;
    @Unique private WeightedPicker<MlBiome> mlcore_barrensBiomePicker = null;
    @Unique private WeightedPicker<MlBiome> mlcore_islandBiomePicker = null;
    @Unique private ImprovedNoise mlcore_noise = null;

    @Override
    public void mlcore_initialize(RegistryAccess registryAccess, long seed) {
        // Later calls keep the first state, even with a different seed or registry.
        if (mlcore_initialized) return;
        mlcore_biomeRegistry = registryAccess.registryOrThrow(Registries.BIOME);
        BiomeAdditionEvent.TheEnd event = new BiomeAdditionEvent.TheEnd(mlcore_biomeRegistry);
        MoonlightEventBus.fire(event);
        mlcore_addedBiomes = event.getAddedBiomeKeys();

        System.out.println("Added biomes: " + mlcore_addedBiomes);

        mlcore_highlandBiomePicker = event.getPicker(Biomes.END_HIGHLANDS);
        mlcore_midlandBiomePicker = event.getPicker(Biomes.END_MIDLANDS);
        mlcore_barrensBiomePicker = event.getPicker(Biomes.END_BARRENS);
        mlcore_islandBiomePicker = event.getPicker(Biomes.SMALL_END_ISLANDS);

        // The noise is seeded from the given seed, so the same seed always gives the same picks.
        mlcore_noise = new ImprovedNoise(new WorldgenRandom(RandomSource.create(seed)));

        mlcore_initialized = true;
    }

    @Inject(method = "collectPossibleBiomes",
            at = @At("HEAD"),
            cancellable = true)
    public void mlcore_collectPossibleBiomes(CallbackInfoReturnable<Stream<Holder<Biome>>> cir) {
        // Before initialization the vanilla method runs; afterwards it is cancelled and the result
        // rebuilt from the registry.
        if (mlcore_initialized) {
            Stream<Holder<Biome>> vanillaBiomes = Stream.of(
                    mlcore_biomeRegistry.getHolderOrThrow(Biomes.THE_END),
                    mlcore_biomeRegistry.getHolderOrThrow(Biomes.END_HIGHLANDS),
                    mlcore_biomeRegistry.getHolderOrThrow(Biomes.END_MIDLANDS),
                    mlcore_biomeRegistry.getHolderOrThrow(Biomes.SMALL_END_ISLANDS),
                    mlcore_biomeRegistry.getHolderOrThrow(Biomes.END_BARRENS));

            // getHolderOrThrow throws if an added key is missing from the registry.
            Stream<Holder<Biome>> moddedBiomes = mlcore_addedBiomes.stream().map(mlcore_biomeRegistry::getHolderOrThrow);

            cir.setReturnValue(Stream.concat(vanillaBiomes, moddedBiomes));
        }
    }

    @Inject(method = "getNoiseBiome",
            at = @At("HEAD"),
            cancellable = true)
    public void mlcore_getNoiseBiome(int x, int y, int z, Climate.Sampler sampler, CallbackInfoReturnable<Holder<Biome>> cir) {
        if (!mlcore_initialized) return;

        // The inputs are quart coordinates: quart 300 becomes block 1200 and then section 75.
        int sx = SectionPos.blockToSectionCoord(QuartPos.toBlock(x));
        int sz = SectionPos.blockToSectionCoord(QuartPos.toBlock(z));

        // Squaring in long avoids int overflow. 4096 is 64 squared, so sections at most 64 from the
        // origin (1024 blocks) are always the central end biome.
        long distSq = (long) sx * sx + (long) sz * sz;
        if (distSq <= 4096L) {
            cir.setReturnValue(this.end);
            return;
        }

        // Block at the middle of the section: sx 70 gives 70 * 16 + 8 = 1128.
        int cx = (sx * 2 + 1) * 8;
        int cz = (sz * 2 + 1) * 8;
        // Erosion is sampled at the section center, so a whole section falls into one band.
        float erosion = (float) sampler.erosion().compute(new DensityFunction.SinglePointContext(cx, QuartPos.toBlock(y), cz));

        // The game's bands: highlands above 0.25, midlands from -0.0625 to 0.25 inclusive, islands
        // below -0.21875, and barrens between islands and midlands.
        if (erosion > 0.25F) {
            cir.setReturnValue(mlcore_getBiomeHolder(mlcore_highlandBiomePicker, this.highlands, x, y, z, erosion));
        } else if (erosion >= -0.0625F) {
            cir.setReturnValue(mlcore_getBiomeHolder(mlcore_midlandBiomePicker, this.midlands, x, y, z, erosion));
        } else if (erosion < -0.21875F) {
            cir.setReturnValue(mlcore_getBiomeHolder(mlcore_islandBiomePicker, this.islands, x, y, z, erosion));
        } else {
            cir.setReturnValue(mlcore_getBiomeHolder(mlcore_barrensBiomePicker, this.barrens, x, y, z, erosion));
        }
    }

    @Unique
    private Holder<Biome> mlcore_getBiomeHolder(WeightedPicker<MlBiome> picker, Holder<Biome> fallback, int x, int y, int z, float erosion) {
        // Shifting quart coordinates by 6 groups them into cells of 64 quarts (256 blocks), so the
        // horizontal noise input stays constant across a cell while y passes unchanged.
        int ix = x >> 6;
        int iz = z >> 6;

        MlBiome sel = picker.getRandom(mlcore_noise, ix, y, iz).orElse(null);
        // No pick, or a pick with no parameter points, keeps the vanilla biome for this band.
        if (sel == null || sel.parameterPoints().isEmpty()) return fallback;

        // A point parameter has zero width, so the overlap test below becomes a containment test:
        // erosion 0.3 matches a point whose erosion range is 0.2 to 0.5.
        Climate.Parameter erosionParam = Climate.Parameter.point(erosion);
        for (Climate.ParameterPoint pt : sel.parameterPoints()) {
            if (mlcore_intersects(pt.erosion(), erosionParam)) {
                return mlcore_biomeRegistry.getHolderOrThrow(sel.biome());
            }
        }
        // Only the single picked biome is tried; if none of its points cover the erosion, the
        // vanilla band biome stays.
        return fallback;
    }

    @Unique
    private boolean mlcore_intersects(Climate.Parameter first, Climate.Parameter second) {
        // Closed ranges, so ranges that only touch at an endpoint still count as overlapping.
        return first.min() <= second.max() && second.min() <= first.max();
    }
}
