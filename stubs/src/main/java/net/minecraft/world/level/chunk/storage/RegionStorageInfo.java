// Stand-in for Minecraft's RegionStorageInfo: which level and storage kind a region file belongs to.
package net.minecraft.world.level.chunk.storage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record RegionStorageInfo(String level, ResourceKey<Level> dimension, String type) {
}
