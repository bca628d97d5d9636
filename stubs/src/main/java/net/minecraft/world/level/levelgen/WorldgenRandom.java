// Stand-in for Minecraft's WorldgenRandom: the random source world generation draws from.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom implements RandomSource {
    private final RandomSource randomSource;

    public WorldgenRandom(RandomSource randomSource) {
        this.randomSource = randomSource;
    }

    @Override
    public int nextInt(int bound) {
        return randomSource.nextInt(bound);
    }

    @Override
    public double nextDouble() {
        return randomSource.nextDouble();
    }
}
