// Stand-in for Minecraft's Biome: the stand-in game keeps no climate or effects, only the biome's identity.
package net.minecraft.world.level.biome;

public final class Biome {
}
