// Stand-in for Minecraft's NoiseBasedChunkGenerator: a generator driven by noise settings, whose surface pass applies their surface rule.
package net.minecraft.world.level.levelgen;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public Holder<NoiseGeneratorSettings> generatorSettings() {
        return settings;
    }

    /**
     * The surface pass for one column position: the block the settings' surface rule places there, or the default block.
     */
    public BlockState buildSurface(int x, int y, int z, Function<BlockPos, Holder<Biome>> biomeGetter) {
        SurfaceRules.Context context = new SurfaceRules.Context(biomeGetter);
        SurfaceRules.SurfaceRule rule = settings.value().surfaceRule().apply(context);
        context.updatePos(x, y, z);
        BlockState state = rule.tryApply(x, y, z);
        return state != null ? state : settings.value().defaultBlock();
    }
}
