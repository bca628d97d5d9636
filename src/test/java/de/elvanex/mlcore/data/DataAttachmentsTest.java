/*
 * Exercises data attachments on block entities, players, item stacks, chunks and levels. One
 * server is booted for the class and shared by all tests. Tests that check saving stop and start
 * it, and each such test starts it again before it ends. The holder helper casts game objects to
 * DataAttachmentHolder, so the tests depend on those objects implementing that interface. Other
 * checks cover client sync for a joining connection and for one of two equal stacks, the default
 * and factory getters, transfer with and without the death flag, and the split between saved and
 * memory-only attachments.
 */
package de.elvanex.mlcore.data;

import static de.elvanex.mltest.TestMod.MANA;
import static de.elvanex.mltest.TestMod.NOTE;
import static de.elvanex.mltest.TestMod.SCRATCH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.elvanex.mlcore.data.holder.DataAttachmentHolder;
import de.elvanex.mlcore.data.holder.DataAttachmentHolderInternal;
import de.elvanex.mlcore.data.sync.ConnectionSupportedDataAttachments;
import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.GameSession;

class DataAttachmentsTest {
    /**
     * Shared by every test in the class, so a test sees whatever attachments and server state
     * earlier tests left behind.
     */
    private static GameSession session;

    @BeforeAll
    static void boot() {
        session = TestHost.boot(DataAttachmentsTest.class);
        session.startServer();
    }

    @Test
    void attachmentsOnEveryHolderKindAreSyncedToTheClientAndSurviveSaveAndLoad() {
        ServerPlayer player = session.beginJoin("Player").finish();
        Minecraft client = Minecraft.getInstance();
        ServerLevel level = session.server().overworld();
        BlockPos pos = new BlockPos(2, 64, 2);
        BlockState state = TestMod.RUBY_BLOCK.get().defaultBlockState();
        level.setBlock(pos, state, 3);
        level.setBlockEntity(new TestMod.Chest(pos, state));
        // The client level and inventory get their own chest and stack, so the sync checks below
        // need only the attachment change to travel, not the block entity or item.
        client.level.setBlockEntity(new TestMod.Chest(pos, state));
        ItemStack stack = new ItemStack(TestMod.RUBY.get(), 3);
        player.getInventory().setItem(0, stack);
        // A copy, so reading the client slot proves the value was synced and not shared through
        // the same object.
        client.player.getInventory().setItem(0, stack.copy());

        holder(level.getBlockEntity(pos)).setDataAttachment(MANA, 5);
        holder(player).setDataAttachment(NOTE, "hero");
        holder(stack).setDataAttachment(MANA, 7);
        holder(level.getChunk(0, 0)).setDataAttachment(NOTE, "spawn chunk");
        holder(level).setDataAttachment(MANA, 9);
        // Only the block entity, stack and level values are checked on the client here; the player
        // note and chunk note are checked only after the reload.
        assertEquals(5, holder(client.level.getBlockEntity(pos)).getDataAttachment(MANA));
        assertEquals(7, holder(client.player.getInventory().getItem(0)).getDataAttachment(MANA));
        assertEquals(9, holder(client.level).getDataAttachment(MANA));

        // The stop and start is the save-and-load round trip; the player must join again and the
        // level must be fetched from the new server, because the old references belong to the
        // stopped one.
        session.stopServer();
        MinecraftServer server = session.startServer();
        player = session.beginJoin("Player").finish();
        level = server.overworld();
        assertEquals(5, holder(level.getBlockEntity(pos)).getDataAttachment(MANA));
        assertEquals("hero", holder(player).getDataAttachment(NOTE));
        // The stack's attachment comes back as part of the player's saved inventory, in slot 0.
        assertEquals(7, holder(player.getInventory().getItem(0)).getDataAttachment(MANA));
        assertEquals("spawn chunk", holder(level.getChunk(0, 0)).getDataAttachment(NOTE));
        assertEquals(9, holder(level).getDataAttachment(MANA));
    }

    @Test
    void aJoiningConnectionRecordsTheSyncedIdsItsClientKnows() {
        // The join is left unfinished, so the check runs while the connection is still
        // configuring.
        GameSession.Join join = session.beginJoin("Newcomer");
        assertEquals(Set.of(MANA.id()), ((ConnectionSupportedDataAttachments) join.serverListener().getConnection()).mlcore_getSupportedDataAttachments());
    }

    @Test
    void removingALevelsLastAttachmentSurvivesSaveAndLoad() {
        // NOTE is set and the server restarted so the value is saved before it is removed.
        holder(session.server().overworld()).setDataAttachment(NOTE, "for now");
        session.stopServer();
        DataAttachmentHolder level = holder(session.startServer().overworld());
        // removeDataAttachment returns the removed value, here the "for now" that was loaded from
        // disk.
        assertEquals("for now", level.removeDataAttachment(NOTE));
        // MANA may still be on the level from another test, so it is removed too, leaving the
        // level with no attachments whatever the test order.
        level.removeDataAttachment(MANA);
        session.stopServer();
        // The second restart checks that the emptied set is what gets saved, not the values loaded
        // at the start.
        assertFalse(holder(session.startServer().overworld()).hasDataAttachments());
    }

    @Test
    void aSyncedChangeOfOneOfTwoEqualStacksReachesTheSlotOfThatStack() {
        ServerPlayer player = session.beginJoin("Twin").finish();
        Minecraft client = Minecraft.getInstance();
        ItemStack first = new ItemStack(TestMod.RUBY.get(), 2);
        // Equal stacks, same item and count 2, placed in slots 5 and 7.
        ItemStack second = first.copy();
        player.getInventory().setItem(5, first);
        player.getInventory().setItem(7, second);
        client.player.getInventory().setItem(5, first.copy());
        client.player.getInventory().setItem(7, second.copy());

        // Only the second stack changes; the checks expect the value in client slot 7 and none in
        // slot 5, so the sync cannot match the stack by equality alone.
        holder(second).setDataAttachment(MANA, 4);
        assertEquals(4, holder(client.player.getInventory().getItem(7)).getDataAttachment(MANA));
        assertFalse(holder(client.player.getInventory().getItem(5)).hasDataAttachment(MANA));
    }

    @Test
    void holdersGetSetAndRemoveAndDeathOnlyCarriesOverWhatIsCopiedOnDeath() {
        // Fresh stacks in no world, so these checks need no sync or server.
        DataAttachmentHolder from = holder(new ItemStack(TestMod.RUBY.get()));
        DataAttachmentHolder to = holder(new ItemStack(TestMod.RUBY.get()));
        assertNull(from.getDataAttachment(NOTE));
        // MANA supplies 10 when absent, and getDataAttachmentOrCreate stores it, so the later
        // transfer and removal both see 10.
        assertEquals(10, from.getDataAttachmentOrCreate(MANA));
        assertEquals("made", from.getDataAttachmentOrCreate(NOTE, () -> "made"));
        // NOTE offers no default of its own, and the one-argument overload throws for it even
        // though the supplier call above already stored "made".
        assertThrows(UnsupportedOperationException.class, () -> from.getDataAttachmentOrCreate(NOTE));
        assertThrows(IllegalStateException.class, () -> to.getDataAttachmentOrThrow(MANA));

        // With true, only attachments marked to be copied on death are carried over: MANA reaches
        // the target and NOTE does not.
        DataAttachmentHolder.transfer(from, to, true);
        assertEquals(10, to.getDataAttachment(MANA));
        assertFalse(to.hasDataAttachment(NOTE));
        // With false, every attachment is copied, so NOTE arrives as well.
        DataAttachmentHolder.transfer(from, to, false);
        assertEquals("made", to.getDataAttachment(NOTE));

        assertEquals("made", from.removeDataAttachment(NOTE));
        // Setting null removes MANA and returns its previous value, 10; with NOTE removed first,
        // nothing is left.
        assertEquals(10, from.setDataAttachment(MANA, null));
        assertFalse(from.hasDataAttachments());
    }

    @Test
    void memoryOnlyAttachmentsAreNotSavedAndAnUnknownSavedAttachmentFailsTheRead() {
        ItemStack stack = new ItemStack(TestMod.RUBY.get());
        // SCRATCH is memory-only, so it must not appear in the written tag while NOTE does.
        holder(stack).setDataAttachment(SCRATCH, "in memory");
        holder(stack).setDataAttachment(NOTE, "on disk");
        CompoundTag tag = new CompoundTag();
        ((DataAttachmentHolderInternal) stack).mlcore_writeDataAttachments(tag, RegistryAccess.EMPTY);
        // Attachments are written under the key "mlcore:data_attachments", one entry per saved id.
        assertEquals(Set.of(NOTE.id().toString()), tag.getCompound("mlcore:data_attachments").getAllKeys());

        // An id no registered attachment has is added to the saved tag, and reading it into a
        // fresh stack throws IllegalStateException.
        tag.getCompound("mlcore:data_attachments").putString("mltest:unknown", "lost");
        DataAttachmentHolderInternal other = (DataAttachmentHolderInternal) new ItemStack(TestMod.RUBY.get());
        assertThrows(IllegalStateException.class, () -> other.mlcore_readDataAttachments(tag, RegistryAccess.EMPTY));
    }

    /**
     * A plain cast; the game objects passed in are expected to implement DataAttachmentHolder.
     */
    private static DataAttachmentHolder holder(Object holder) {
        return (DataAttachmentHolder) holder;
    }
}
