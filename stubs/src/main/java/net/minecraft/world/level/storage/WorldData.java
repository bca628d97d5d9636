// Stand-in for Minecraft's WorldData: a world's name and generation options.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public record WorldData(String levelName, WorldOptions worldGenOptions) {
}
