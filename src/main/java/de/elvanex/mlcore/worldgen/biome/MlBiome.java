package de.elvanex.mlcore.worldgen.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.elvanex.mlcore.worldgen.MlDimensionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

public class MlBiome {

    /**
     * The weight is stored under the key "weigh", not "weight", and renaming it breaks existing
     * data. "parent" may be absent and decodes to an empty Optional; every other field is
     * required.
     */
    public static final Codec<MlBiome> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    MlDimensionType.CODEC.fieldOf("dimension").forGetter(MlBiome::biomeDimension),
                    ResourceKey.codec(Registries.BIOME).optionalFieldOf("parent").forGetter(MlBiome::parentBiome),
                    ResourceKey.codec(Registries.BIOME).fieldOf("biome").forGetter(MlBiome::biome),
                    Codec.list(Climate.ParameterPoint.CODEC).fieldOf("parameterPoints").forGetter(MlBiome::parameterPoints),
                    Codec.DOUBLE.fieldOf("weigh").forGetter(MlBiome::weight),
                    Codec.FLOAT.fieldOf("fogDensity").forGetter(MlBiome::fogDensity)
            ).apply(instance, MlBiome::new));

    public static Builder builder() {
        return new Builder();
    }

    /*
    Vanilla end biomes
     */
    public static final MlBiome END_HIGHLANDS = MlBiome.builder()
            .biomeDimension(MlDimensionType.END)
            .parameterPoint(List.of(Climate.parameters(0f, 0f, 0f, -0.25f, 0f, 0f, 0f)))
            .weigh(1)
            .build(null, Biomes.END_HIGHLANDS);

    /**
     * The vanilla entries use weight 1 and no parent, so in the End event each one is filed under
     * its own key, matching the 1.0 entries seeded there.
     */
    public static final MlBiome END_MIDLANDS = MlBiome.builder()
            .biomeDimension(MlDimensionType.END)
            .parameterPoint(List.of(Climate.parameters(0f, 0f, 0f, -6f / 96f, 0f, 0f, 0f)))
            .weigh(1)
            .build(null, Biomes.END_MIDLANDS);

    public static final MlBiome SMALL_END_ISLANDS = MlBiome.builder()
            .biomeDimension(MlDimensionType.END)
            .parameterPoint(List.of(Climate.parameters(0f, 0f, 0f, -7f / 32f, 0f, 0f, 0f)))
            .weigh(1)
            .build(null, Biomes.SMALL_END_ISLANDS);

    /**
     * No parameter points are set, so this keeps the builder's empty list.
     */
    public static final MlBiome END_BARRENS = MlBiome.builder()
            .biomeDimension(MlDimensionType.END)
            .weigh(1)
            .build(null, Biomes.END_BARRENS);

    /*
    Actual data
     */

    private final MlDimensionType biomeDimension;

    /**
     * Empty when the biome replaces nothing; the End event then files it under its own key.
     */
    private final Optional<ResourceKey<Biome>> parentBiome;

    private final ResourceKey<Biome> biome;

    /**
     * Held exactly as passed to build, without a copy, so later changes to that list show through
     * here.
     */
    private final List<Climate.ParameterPoint> parameterPoints;
    /**
     * Zero when the builder's weigh is never called.
     */
    private final double weigh;

    private final float fogDensity;

    protected MlBiome(MlDimensionType biomeDimension, Optional<ResourceKey<Biome>> parentBiome, ResourceKey<Biome> biome, List<Climate.ParameterPoint> parameterPoints, double weigh, float fogDensity) {
        this.biomeDimension = biomeDimension;
        this.parentBiome = parentBiome;
        this.biome = biome;
        this.parameterPoints = parameterPoints;
        this.weigh = weigh;
        this.fogDensity = fogDensity;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MlBiome other) {
            if (obj == this) {
                return true;
            }
            // Equality covers dimension, parent and key only; parameter points, weight and fog
            // density are not compared.
            return Objects.equals(biomeDimension, other.biomeDimension) && Objects.equals(parentBiome(), other.parentBiome) && Objects.equals(biome, other.biome);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(biomeDimension, parentBiome, biome);
    }

    public List<Climate.ParameterPoint> parameterPoints() {
        return this.parameterPoints;
    }

    public MlDimensionType biomeDimension() {
        return biomeDimension;
    }

    public Optional<ResourceKey<Biome>> parentBiome() {
        return parentBiome;
    }

    public ResourceKey<Biome> biome() {
        return biome;
    }

    public double weight() {
        return weigh;
    }

    public float fogDensity() {
        return fogDensity;
    }

    public static class Builder {
        private MlDimensionType biomeDimension;

        /**
         * Starts empty, so a biome built without parameterPoint has no points. A builder reused
         * for several builds hands all of them this same list.
         */
        private List<Climate.ParameterPoint> parameterPoints = new ArrayList<>();

        private double weigh;

        /**
         * Fog density defaults to 1, while weight is left at 0 unless set.
         */
        private float fogDensity = 1;

        private Builder() {

        }

        /**
         * A {@link MlDimensionType} for your added biome
         *
         * @param biomeDimension The dimension your biome will spawn in
         * @return This {@link Builder}
         */
        public Builder biomeDimension(MlDimensionType biomeDimension) {
            this.biomeDimension = biomeDimension;
            return this;
        }

        /**
         * {@link List} of parameter points for your biome.</br>
         * <b>You don't need to add this for end biomes! This only applies for overworld and nether biomes!</b></br>
         * Use the {@link Climate#parameters(float, float, float, float, float, float, float) parameter function} to create parameter points.
         *
         * @param parameterPoints A {@link List} of {@link net.minecraft.world.level.biome.Climate.ParameterPoint}s
         * @return This {@link Builder}
         */
        public Builder parameterPoint(List<Climate.ParameterPoint> parameterPoints) {
            this.parameterPoints = parameterPoints;
            return this;
        }

        /**
         * The weight that your biome will spawn in.
         *
         * @param weigh A regular decimal number, but it needs to be a double
         * @return This {@link Builder}
         */
        public Builder weigh(double weigh) {
            this.weigh = weigh;
            return this;
        }

        public Builder fogDensity(float fogDensity) {
            this.fogDensity = fogDensity;
            return this;
        }

        /**
         * Creates a new {@link MlBiome} from this {@link Builder}.
         *
         * @param replace The key for the biome that your {@link MlBiome biome} overrides. Set this to <b>null</b> if you add a new regular biome.
         * @param added   The key for your biome. It MUST BE <b>UNIQUE IN THE WHOLE MINECRAFT SYSTEM</b>
         * @return A new {@link MlBiome}
         */
        public MlBiome build(@Nullable ResourceKey<Biome> replace, ResourceKey<Biome> added) {
            // Dimension and key are the only required inputs; every other field falls back to the
            // builder's default.
            if (this.biomeDimension == null) {
                throw new IllegalArgumentException("Can't build an MlBiome without an specified biome dimension");
            }

            if (added == null) {
                throw new IllegalArgumentException("Can't add null biome");
            }
            // A null replace becomes an empty parent, which is what marks a new, non-replacing
            // biome.
            return new MlBiome(this.biomeDimension, Optional.ofNullable(replace), added, this.parameterPoints, this.weigh, this.fogDensity);
        }
    }
}
