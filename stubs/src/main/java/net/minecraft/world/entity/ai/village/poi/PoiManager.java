// Stand-in for Minecraft's PoiManager (points of interest); the stand-in chunk reader takes it and keeps none.
package net.minecraft.world.entity.ai.village.poi;

public class PoiManager {
}
