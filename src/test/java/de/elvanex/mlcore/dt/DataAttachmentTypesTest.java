/*
 * Checks the attachment types reached through the getMlCore methods, using the test mod's RANK and
 * TITLE on a golem and a chest. A level is booted once for the class. Entities and block entities
 * are saved to NBT and rebuilt from it to prove the types round-trip. Further checks cover default
 * handling, refusal of types that were never registered and of a builder given no codec, and
 * failure of a load whose saved data names an unregistered type.
 */
package de.elvanex.mlcore.dt;

import static de.elvanex.mltest.TestMod.RANK;
import static de.elvanex.mltest.TestMod.TITLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Codec;

import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataAttachmentTypesTest {
    /**
     * Only the overworld of the started server is kept; every test creates its golems and chests
     * against it.
     */
    private static ServerLevel level;

    @BeforeAll
    static void boot() {
        level = TestHost.boot(DataAttachmentTypesTest.class).startServer().overworld();
    }

    @Test
    void typesOnEntitiesAndBlockEntitiesAreSavedToAndReadFromTheirNbt() {
        TestMod.Golem golem = TestMod.GOLEM.get().create(level);
        holder(golem).setMlCoreDataAttachment(RANK, 4);
        holder(golem).setMlCoreDataAttachment(TITLE, "knight");
        TestMod.Golem loadedGolem = TestMod.GOLEM.get().create(level);
        // A fresh golem loads the saved tag, so the values read back come from the NBT and not
        // from the first object.
        loadedGolem.load(golem.saveWithoutId(new CompoundTag()));
        assertEquals(4, holder(loadedGolem).getMlCoreDataAttachment(RANK));
        assertEquals("knight", holder(loadedGolem).getMlCoreDataAttachment(TITLE));

        BlockState state = TestMod.RUBY_BLOCK.get().defaultBlockState();
        TestMod.Chest chest = new TestMod.Chest(BlockPos.ZERO, state);
        holder(chest).setMlCoreDataAttachment(TITLE, "vault");
        // loadStatic builds a new block entity from the full-metadata tag, so the TITLE value must
        // have been written into that tag.
        BlockEntity loadedChest = BlockEntity.loadStatic(BlockPos.ZERO, state, chest.saveWithFullMetadata(level.registryAccess()), level.registryAccess());
        assertEquals("vault", holder(loadedChest).getMlCoreDataAttachment(TITLE));
    }

    @Test
    void defaultsAreStoredOnFirstGetAndUnregisteredTypesAreRefused() {
        DataAttachmentHolder holder = holder(TestMod.GOLEM.get().create(level));
        // OrDefault returns the given 7 without storing it, on the entity here and on the block
        // entity below.
        assertEquals(7, holder.getMlCoreDataAttachmentOrDefault(RANK, 7));
        assertFalse(holder.hasMlCoresDataAttachment(RANK));
        DataAttachmentHolder chest = holder(new TestMod.Chest(BlockPos.ZERO, TestMod.RUBY_BLOCK.get().defaultBlockState()));
        assertEquals(7, chest.getMlCoreDataAttachmentOrDefault(RANK, 7));
        assertFalse(chest.hasMlCoresDataAttachment(RANK));
        // With nothing set, a plain get returns 1 for RANK and stores it, so
        // hasMlCoresDataAttachment becomes true.
        assertEquals(1, holder.getMlCoreDataAttachment(RANK));
        assertTrue(holder.hasMlCoresDataAttachment(RANK));
        // TITLE yields no value when absent: get returns null and OrThrow throws
        // IllegalStateException.
        assertNull(holder.getMlCoreDataAttachment(TITLE));
        assertThrows(IllegalStateException.class, () -> holder.getMlCoreDataAttachmentOrThrow(TITLE));
        // Removal returns the stored 1 and clears it.
        assertEquals(1, holder.removeMlCoreDataAttachment(RANK));
        assertFalse(holder.hasMlCoresDataAttachment(RANK));

        // Built but never registered, so both get and set throw IllegalArgumentException.
        DataAttachmentType<Integer> unregistered = DataAttachmentType.<Integer>builder().codec(Codec.INT).build();
        assertThrows(IllegalArgumentException.class, () -> holder.getMlCoreDataAttachment(unregistered));
        assertThrows(IllegalArgumentException.class, () -> holder.setMlCoreDataAttachment(unregistered, 2));
        // A builder given no codec throws IllegalStateException on build.
        assertThrows(IllegalStateException.class, () -> DataAttachmentType.<Integer>builder().build());
    }

    @Test
    void savedDataOfATypeNoLongerRegisteredFailsTheLoad() {
        CompoundTag saved = TestMod.GOLEM.get().create(level).saveWithoutId(new CompoundTag());
        CompoundTag types = new CompoundTag();
        // Names a type id that no registered type has, under the key the holder reads its types
        // from; loading that tag throws IllegalStateException.
        types.putInt("mltest:gone", 1);
        saved.put("MoonlightCoreDataAttachmentTypes", types);
        assertThrows(IllegalStateException.class, () -> TestMod.GOLEM.get().create(level).load(saved));
    }

    private static DataAttachmentHolder holder(Object holder) {
        return (DataAttachmentHolder) holder;
    }
}
