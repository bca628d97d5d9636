package de.elvanex.mlcore.events;

import com.google.common.collect.ImmutableMap;

import de.elvanex.mlcore.event.MoonlightEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

import org.jetbrains.annotations.ApiStatus;

/**
 * Sealed with a private constructor, so Creation is the only variant.
 */
public sealed class EntityAttributeEvent extends MoonlightEvent permits EntityAttributeEvent.Creation {
    private EntityAttributeEvent() {
    }

    public final static class Creation extends EntityAttributeEvent {
        private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> entityAttributeSuppliersMap;

        @ApiStatus.Internal
        public Creation() {
            // Holds attributes only for entity types that had no default supplier when they were
            // registered here.
            this.entityAttributeSuppliersMap = new HashMap<>();
        }


        /**
         * Builds the given attributes and creates them for a new entity.
         *
         * @param entityType        the entity type
         * @param attributesBuilder the attributes supplier builder
         * @see Creation#createAttributes(EntityType, AttributeSupplier)
         */
        public void createAttributes(EntityType<? extends LivingEntity> entityType, AttributeSupplier.Builder attributesBuilder) {
            createAttributes(entityType, attributesBuilder.build());
        }

        /**
         * Create attributes for a new entity
         *
         * @param entityType the entity type
         * @param attributes the attributes supplier
         */
        public void createAttributes(EntityType<? extends LivingEntity> entityType, AttributeSupplier attributes) {
            Objects.requireNonNull(entityType, "Can't set attributes to null entity");
            Objects.requireNonNull(attributes, "Can't set null attributes to entity");
            // Rejects types that already have default attributes. This event only adds attributes
            // and never replaces them.
            if (!DefaultAttributes.hasSupplier(entityType)) {
                // attributes were already created for this entity through this event
                if (entityAttributeSuppliersMap.putIfAbsent(entityType, attributes) != null) {
                    throw new IllegalStateException("Can't replace entity attributes, if you want to modify/replace an entity type attributes you must use EntityAttributeEvent.Modification");
                }
            } else {
                throw new IllegalStateException("Can't create attributes for existing entity type (probably you are trying to use the event in a vanilla entity, right?)");
            }
        }

        public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getEntityAttributeSuppliers() {
            // Returns a snapshot, so later createAttributes calls don't show up in maps already
            // returned.
            return ImmutableMap.copyOf(this.entityAttributeSuppliersMap);
        }
    }

}
