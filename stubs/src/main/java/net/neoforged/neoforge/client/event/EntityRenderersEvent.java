// Stand-in for NeoForge's EntityRenderersEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public void registerEntityRenderer(EntityType<?> entityType, EntityRendererProvider<?> provider) {
            EntityRenderers.register(entityType, provider);
        }

        public void registerBlockEntityRenderer(BlockEntityType<?> blockEntityType, BlockEntityRendererProvider<?> provider) {
            BlockEntityRenderers.register(blockEntityType, provider);
        }
    }
}
