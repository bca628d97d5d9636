// Stand-in for Minecraft's WorldOptions: the world's generation options (the stand-in keeps the seed).
package net.minecraft.world.level.levelgen;

public record WorldOptions(long seed) {
}
