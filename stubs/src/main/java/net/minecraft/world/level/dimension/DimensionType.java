// Stand-in for Minecraft's DimensionType: the rules of a kind of dimension.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height) {
}
