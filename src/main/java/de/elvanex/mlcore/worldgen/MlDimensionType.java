/*
 * Identifies a dimension by two registry keys: the level key and the dimension type key. It
 * serializes them as a record with the fields "dimension" and "dimensionType". The three constants
 * pair each vanilla level with its built-in type. Equality and hash use both keys, so a decoded
 * value matches the constant that has the same keys.
 */
package de.elvanex.mlcore.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Pairs a level key with its dimension type key. Equal values, such as decoded ones, stand for the
 * same dimension, also as map keys.
 */
public class MlDimensionType {

    /**
     * Decoding calls the public constructor with the level key first and the type key second, and
     * encoding reads both back through the two accessor methods.
     */
    public static final Codec<MlDimensionType> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceKey.codec(Registries.DIMENSION).fieldOf("dimension").forGetter(MlDimensionType::dimensionKey),
            ResourceKey.codec(Registries.DIMENSION_TYPE).fieldOf("dimensionType").forGetter(MlDimensionType::dimensionType)
    ).apply(instance, MlDimensionType::new));

    public static final MlDimensionType OVERWORLD = new MlDimensionType(Level.OVERWORLD, BuiltinDimensionTypes.OVERWORLD);
    public static final MlDimensionType NETHER = new MlDimensionType(Level.NETHER, BuiltinDimensionTypes.NETHER);
    public static final MlDimensionType END = new MlDimensionType(Level.END, BuiltinDimensionTypes.END);

    private final ResourceKey<Level> dimensionKey;
    private final ResourceKey<DimensionType> dimensionTypeKey;

    public MlDimensionType(ResourceKey<Level> dimensionKey, ResourceKey<DimensionType> dimensionType) {
        this.dimensionKey = dimensionKey;
        this.dimensionTypeKey = dimensionType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MlDimensionType dim) {
            if (obj == this) {
                return true;
            }
            // Both keys must match, so the same level key paired with a different type key gives
            // an unequal value.
            return Objects.equals(dimensionKey, dim.dimensionKey) && Objects.equals(dimensionTypeKey, dim.dimensionTypeKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two keys that equals compares, so map lookups agree with equality.
        return Objects.hash(dimensionKey, dimensionTypeKey);
    }

    @Override
    public String toString() {
        // Prints only the level key's location, so two values that differ only in type key print
        // alike.
        return dimensionKey.location().toString();
    }

    public ResourceKey<Level> dimensionKey() {
        return dimensionKey;
    }
    public ResourceKey<DimensionType> dimensionType() {
        return dimensionTypeKey;
    }
}
