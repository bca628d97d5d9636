// Stand-in for Minecraft's Climate: the six noise parameters biomes are placed by, quantized to longs.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.List;

import net.minecraft.world.level.levelgen.DensityFunction;

public class Climate {
    private static final float QUANTIZATION_FACTOR = 10000.0F;

    public static long quantizeCoord(float coord) {
        return (long) (coord * QUANTIZATION_FACTOR);
    }

    public static float unquantizeCoord(long coord) {
        return coord / QUANTIZATION_FACTOR;
    }

    public static ParameterPoint parameters(float temperature, float humidity, float continentalness, float erosion, float depth, float weirdness, float offset) {
        return new ParameterPoint(Parameter.point(temperature), Parameter.point(humidity), Parameter.point(continentalness), Parameter.point(erosion),
                Parameter.point(depth), Parameter.point(weirdness), quantizeCoord(offset));
    }

    public record Parameter(long min, long max) {
        /**
         * This codec reads only a min/max object, puts no bound on the floats and throws when min
         * exceeds max; Minecraft's Parameter codec limits values to -2 to 2 and reports that case
         * as a codec error.
         */
        public static final Codec<Parameter> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.FLOAT.fieldOf("min").forGetter(p -> unquantizeCoord(p.min())),
                Codec.FLOAT.fieldOf("max").forGetter(p -> unquantizeCoord(p.max()))
        ).apply(instance, Parameter::span));

        public static Parameter point(float value) {
            return span(value, value);
        }

        public static Parameter span(float min, float max) {
            if (min > max) {
                throw new IllegalArgumentException("min > max: " + min + " " + max);
            }
            return new Parameter(quantizeCoord(min), quantizeCoord(max));
        }

        public long distance(long value) {
            return value < min ? min - value : Math.max(0L, value - max);
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion, Parameter depth,
                                 Parameter weirdness, long offset) {
        /**
         * The offset is written here as the raw quantized long, while Minecraft's codec writes it
         * as a float from 0 to 1.
         */
        public static final Codec<ParameterPoint> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Parameter.CODEC.fieldOf("temperature").forGetter(ParameterPoint::temperature),
                Parameter.CODEC.fieldOf("humidity").forGetter(ParameterPoint::humidity),
                Parameter.CODEC.fieldOf("continentalness").forGetter(ParameterPoint::continentalness),
                Parameter.CODEC.fieldOf("erosion").forGetter(ParameterPoint::erosion),
                Parameter.CODEC.fieldOf("depth").forGetter(ParameterPoint::depth),
                Parameter.CODEC.fieldOf("weirdness").forGetter(ParameterPoint::weirdness),
                Codec.LONG.fieldOf("offset").forGetter(ParameterPoint::offset)
        ).apply(instance, ParameterPoint::new));

        long fitness(TargetPoint target) {
            return square(temperature.distance(target.temperature())) + square(humidity.distance(target.humidity()))
                    + square(continentalness.distance(target.continentalness())) + square(erosion.distance(target.erosion()))
                    + square(depth.distance(target.depth())) + square(weirdness.distance(target.weirdness())) + square(offset);
        }

        private static long square(long value) {
            return value * value;
        }
    }

    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
    }

    public record ParameterList<T>(List<Pair<ParameterPoint, T>> values) {
        /**
         * Scans every pair and keeps the first with the least fitness; Minecraft searches an
         * R-tree instead, and rejects an empty list when the list is built rather than at lookup.
         */
        public T findValue(TargetPoint target) {
            return values.stream().min(Comparator.comparingLong(pair -> pair.getFirst().fitness(target)))
                    .orElseThrow(() -> new IllegalStateException("Empty parameter list")).getSecond();
        }
    }

    public record Sampler(DensityFunction temperature, DensityFunction humidity, DensityFunction continentalness, DensityFunction erosion,
                          DensityFunction depth, DensityFunction weirdness) {
        public TargetPoint sample(int x, int y, int z) {
            DensityFunction.SinglePointContext context = new DensityFunction.SinglePointContext(x << 2, y << 2, z << 2);
            return new TargetPoint(quantizeCoord((float) temperature.compute(context)), quantizeCoord((float) humidity.compute(context)),
                    quantizeCoord((float) continentalness.compute(context)), quantizeCoord((float) erosion.compute(context)),
                    quantizeCoord((float) depth.compute(context)), quantizeCoord((float) weirdness.compute(context)));
        }
    }
}
