/*
 * Boots the test mod once. The first test checks that each entry was put into its built-in or
 * custom registry and that the ruby item was built once. The second checks that a duplicate name,
 * direct re-registration in the game registry and an entry whose supplier gives null all throw
 * IllegalStateException.
 */
package de.elvanex.mlcore.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RegisterTest {
    @BeforeAll
    static void boot() {
        TestHost.boot(RegisterTest.class);
    }

    @Test
    void entriesLandInTheirRegistriesOnTheirRegisterEventAndAreCreatedOnce() {
        assertSame(TestMod.RUBY.get(), BuiltInRegistries.ITEM.get(TestMod.id("ruby")));
        // 16 is the maximum stack size the mod gives the ruby item.
        assertEquals(16, TestMod.RUBY.get().getDefaultMaxStackSize());
        // RUBY_CREATIONS must read 1 even after the repeated get calls above.
        assertEquals(1, TestMod.RUBY_CREATIONS.get());
        assertSame(TestMod.RUBY_BLOCK.get(), BuiltInRegistries.BLOCK.get(TestMod.id("ruby_block")));
        assertSame(TestMod.GOLEM.get(), BuiltInRegistries.ENTITY_TYPE.get(TestMod.id("golem")));
        assertSame(TestMod.CHEST.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(TestMod.id("chest")));
        assertSame(TestMod.GEAR.get(), registry(TestMod.WIDGETS).get(TestMod.id("gear")));
        // The defaulted registry returns its default, BOLT, for the unregistered id "missing".
        assertSame(TestMod.BOLT.get(), registry(TestMod.DEFAULTED_WIDGETS).get(TestMod.id("missing")));
    }

    @Test
    void duplicatedEntriesAndNullValuesAreRefused() {
        assertThrows(IllegalStateException.class, () -> TestMod.REGISTER.item("ruby", Item::new).buildAndRegister());
        // The refused duplicate leaves the original RUBY as the candidate stored for "ruby".
        assertSame(TestMod.RUBY, TestMod.REGISTER.get(Registries.ITEM, "ruby").candidate());
        assertThrows(IllegalStateException.class, () -> Registry.register(BuiltInRegistries.ITEM, TestMod.id("ruby"), new Item(new Item.Properties())));
        // The supplier returns null, so get throws instead of handing out a null value.
        RegistryEntry<Item, Item> nothing = new RegistryEntry<>(TestMod.REGISTER, TestMod.REGISTER.toId(Registries.ITEM, "nothing"), () -> null);
        assertThrows(IllegalStateException.class, nothing::get);
    }

    @SuppressWarnings("unchecked")
    private static <T> Registry<T> registry(net.minecraft.resources.ResourceKey<Registry<T>> key) {
        // Finds a registry by its key's location in the root registry; the unchecked cast relies
        // on the key's type matching the stored registry.
        return (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
    }
}
