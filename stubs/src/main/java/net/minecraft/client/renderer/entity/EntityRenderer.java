// Stand-in for Minecraft's EntityRenderer (the stand-in renders nothing).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface EntityRenderer<T extends Entity> {
}
