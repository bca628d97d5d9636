/*
 * Collects the biomes that callers add for one dimension while the event is handled, then exposes
 * them in the shape that dimension's generation reads. The Overworld and Nether variants reject
 * biomes of another dimension. They index each biome's climate points both as a biome-to-points
 * map and as a flat list of point/biome pairs. The End variant groups biomes into weighted pickers
 * keyed by the biome they stand in for, seeds them with the four vanilla End biomes, and leaves
 * the climate views empty.
 */
package de.elvanex.mlcore.worldgen.biome;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;

import de.elvanex.mlcore.event.MoonlightEvent;
import de.elvanex.mlcore.util.WeightedPicker;
import de.elvanex.mlcore.worldgen.MlDimensionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

/**
 * This event allows to add:</br>
 * For overworld and nether biomes:</br>
 * The {@link Climate.ParameterPoint parameter points} of your biome</br>
 * For end biomes:</br>
 * The parent biome that your biome will replace (e.g. {@link Biomes#END_HIGHLANDS})</br>
 * The weight with which your biome is picked in place of that parent biome.
 */
public abstract sealed class BiomeAdditionEvent extends MoonlightEvent permits BiomeAdditionEvent.Overworld, BiomeAdditionEvent.Nether, BiomeAdditionEvent.TheEnd {

    /**
     * Holds each added biome once under MlBiome equality, which compares dimension, parent and
     * biome key; weight, points and fog density play no part.
     */
    private final Set<MlBiome> addedBiomes = new HashSet<>();

    private BiomeAdditionEvent() {
    }

    public void addBiome(MlBiome biome) {
        this.addedBiomes.add(biome);
    }

    public abstract List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> getBiomePairs();

    public abstract Map<ResourceKey<Biome>, Set<Climate.ParameterPoint>> getBiomePoints();

    /**
     * Returns a copy, so later additions don't appear in a set already handed out.
     */
    public Set<MlBiome> getAddedBiomes() {
        return ImmutableSet.copyOf(addedBiomes);
    }

    public static final class Overworld extends BiomeAdditionEvent {

        private final Map<ResourceKey<Biome>, Set<Climate.ParameterPoint>> biomePoints = new HashMap<>();
        private final List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> biomePairs = new ArrayList<>();

        @Override
        public void addBiome(MlBiome biome) {
            // Compared with equals, so a decoded overworld dimension passes too. The check runs
            // before any change, so a rejected biome leaves nothing behind.
            if (!MlDimensionType.OVERWORLD.equals(biome.biomeDimension())) {
                throw new IllegalArgumentException("Cannot add non-Overworld biome " + biome.biome().location() + " to Overworld event");
            }

            ResourceKey<Biome> biomeKey = biome.biome();
            // A biome with three points adds three pairs and one map entry holding those three
            // points, while a biome with no points adds nothing here but still lands in the added
            // set.
            for (Climate.ParameterPoint point : biome.parameterPoints()) {
                // Points go into a set per biome, so a point repeated for the same biome is kept
                // once here, while the pair list keeps every repeat.
                biomePoints.computeIfAbsent(biomeKey, k -> new HashSet<>()).add(point);
                biomePairs.add(Pair.of(point, biomeKey));
            }
            // Adding an equal biome again appends its pairs again, while the set keeps a single
            // entry.
            super.addBiome(biome);
        }

        @Override
        public List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> getBiomePairs() {
            // A snapshot of the pairs at the time of the call.
            return ImmutableList.copyOf(biomePairs);
        }

        @Override
        public Map<ResourceKey<Biome>, Set<Climate.ParameterPoint>> getBiomePoints() {
            // A read-only view, so later additions show through, and the inner point sets are the
            // live ones.
            return Collections.unmodifiableMap(biomePoints);
        }
    }

    public static final class Nether extends BiomeAdditionEvent {

        private final Map<ResourceKey<Biome>, Set<Climate.ParameterPoint>> biomePoints = new HashMap<>();
        private final List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> biomePairs = new ArrayList<>();

        @Override
        public void addBiome(MlBiome biome) {
            // Same check as the Overworld event, against the NETHER constant.
            if (!MlDimensionType.NETHER.equals(biome.biomeDimension())) {
                throw new IllegalArgumentException("Cannot add non-Nether biome " + biome.biome().location() + " to Nether event");
            }

            ResourceKey<Biome> biomeKey = biome.biome();
            for (Climate.ParameterPoint point : biome.parameterPoints()) {
                biomePoints.computeIfAbsent(biomeKey, k -> new HashSet<>()).add(point);
                biomePairs.add(Pair.of(point, biomeKey));
            }
            super.addBiome(biome);
        }

        @Override
        public List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> getBiomePairs() {
            return ImmutableList.copyOf(biomePairs);
        }

        @Override
        public Map<ResourceKey<Biome>, Set<Climate.ParameterPoint>> getBiomePoints() {
            return Collections.unmodifiableMap(biomePoints);
        }
    }

    public static final class TheEnd extends BiomeAdditionEvent {

        private final Set<ResourceKey<Biome>> addedBiomeKeys;
        /**
         * Maps a parent biome key to the weighted candidates for that key.
         */
        private final Map<ResourceKey<Biome>, WeightedPicker<MlBiome>> biomePickers;
        private final Registry<Biome> biomeRegistry;

        public TheEnd(Registry<Biome> biomeRegistry) {
            this.addedBiomeKeys = new HashSet<>();
            this.biomePickers = new HashMap<>();
            this.biomeRegistry = biomeRegistry;

            // Add vanilla end biomes
            this.biomePickers.computeIfAbsent(Biomes.END_HIGHLANDS, k -> new WeightedPicker<>()).addItem(MlBiome.END_HIGHLANDS, 1.0);
            // Like the line above, each vanilla biome starts as the only candidate of its own
            // picker, with weight 1.0.
            this.biomePickers.computeIfAbsent(Biomes.END_MIDLANDS, k -> new WeightedPicker<>()).addItem(MlBiome.END_MIDLANDS, 1.0);
            this.biomePickers.computeIfAbsent(Biomes.SMALL_END_ISLANDS, k -> new WeightedPicker<>()).addItem(MlBiome.SMALL_END_ISLANDS, 1.0);
            this.biomePickers.computeIfAbsent(Biomes.END_BARRENS, k -> new WeightedPicker<>()).addItem(MlBiome.END_BARRENS, 1.0);
        }

        @Override
        public void addBiome(MlBiome added) {
            // Rejects a key the given registry doesn't contain, before any picker is touched.
            if (!biomeRegistry.containsKey(added.biome())) {
                throw new IllegalArgumentException("Unknown biome: " + added + ".\nCan't be added");
            }
            // With a parent, the biome joins that parent's picker: parent END_HIGHLANDS and weight
            // 3.0 leave that picker with the vanilla entry at 1.0 and this one at 3.0. Without a
            // parent, the biome goes under its own key.
            this.biomePickers.computeIfAbsent(added.parentBiome().orElse(added.biome()), k -> new WeightedPicker<>()).addItem(added, added.weight());
            // End additions are tracked by key here, and this method does not fill the inherited
            // added-biome set.
            this.addedBiomeKeys.add(added.biome());
        }

        public WeightedPicker<MlBiome> getPicker(ResourceKey<Biome> parentBiome) {
            // Never returns null, because an unknown key gets an empty picker stored under it, and
            // later additions with that parent go into that same picker.
            return this.biomePickers.computeIfAbsent(parentBiome, k -> new WeightedPicker<>());
        }

        public Set<ResourceKey<Biome>> getAddedBiomeKeys() {
            return Collections.unmodifiableSet(this.addedBiomeKeys);
        }

        @Override
        public List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> getBiomePairs() {
            // End biomes are chosen through the pickers rather than climate points, so both
            // climate views are empty.
            return List.of();
        }

        @Override
        public Map<ResourceKey<Biome>, Set<Climate.ParameterPoint>> getBiomePoints() {
            return Map.of();
        }
    }
}
