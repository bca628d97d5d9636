// Stand-in for Fabric API's FabricDefaultAttributeRegistry: puts an entity type's attributes into the game's table.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

import org.slf4j.LoggerFactory;

public final class FabricDefaultAttributeRegistry {
    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier container) {
        if (DefaultAttributes.SUPPLIERS.put(type, container) != null) {
            LoggerFactory.getLogger(FabricDefaultAttributeRegistry.class).debug("Overriding existing registration for entity type {}", type);
        }
    }

    private FabricDefaultAttributeRegistry() {
    }
}
