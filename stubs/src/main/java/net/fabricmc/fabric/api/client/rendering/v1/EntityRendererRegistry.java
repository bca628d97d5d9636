// Stand-in for Fabric API's EntityRendererRegistry.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    public static void register(EntityType<?> entityType, EntityRendererProvider<?> provider) {
        EntityRenderers.register(entityType, provider);
    }

    private EntityRendererRegistry() {
    }
}
