/*
 * Tests EntityAttributeEvent: the golem made through the test mod has the attribute value it was
 * given at boot. A Creation refuses an entity type that already has attributes, or one given
 * attributes twice.
 */
package de.elvanex.mlcore.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class EntityAttributeEventTest {
    @Test
    void createdAttributesReachTheGamesTableAndTheEntities() {
        var level = TestHost.boot(EntityAttributeEventTest.class).startServer().overworld();
        // The golem's max health reads 30.0 on a live entity, so the attributes created at boot
        // reached the entity.
        assertEquals(30.0, TestMod.GOLEM.get().create(level).getAttributeValue(Attributes.MAX_HEALTH));
    }

    @Test
    void typesThatHaveAttributesOrAreGivenThemTwiceAreRefused() {
        EntityAttributeEvent.Creation creation = new EntityAttributeEvent.Creation();
        // The player type already has attributes, so creating them again throws.
        assertThrows(IllegalStateException.class, () -> creation.createAttributes(EntityType.PLAYER, AttributeSupplier.builder()));
        // A fresh type outside any registry: the first createAttributes succeeds and the second
        // throws.
        EntityType<TestMod.Golem> other = EntityType.Builder.of(TestMod.Golem::new, MobCategory.CREATURE).build("other");
        creation.createAttributes(other, AttributeSupplier.builder().add(Attributes.MAX_HEALTH));
        assertThrows(IllegalStateException.class, () -> creation.createAttributes(other, AttributeSupplier.builder()));
    }
}
