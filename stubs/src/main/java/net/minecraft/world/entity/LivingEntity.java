// Stand-in for Minecraft's LivingEntity: an entity whose attributes come from the default attribute table.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(level);
        this.attributes = DefaultAttributes.getSupplier(type);
    }

    /**
     * Returns only the base value from the default table, while the game reads the entity's
     * attribute map, which also applies modifiers.
     */
    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }
}
