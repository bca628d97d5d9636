/*
 * Tests the item handler of the test mod's chest: inserting up to a per-slot maximum, extracting
 * into a player's inventory, the client copy following the server, contents and slot maximums
 * surviving a server restart, and refusal of bad input. The server and player live in static
 * fields set once in boot, and the first test restarts the server and replaces the player for the
 * tests after it.
 */
package de.elvanex.mlcore.blockentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mlcore.util.ItemStackHandler;
import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.GameSession;

class BlockEntityWithInventoryBaseTest {
    /**
     * The chest is placed here in the overworld, and the restart check reads it back from the same
     * position.
     */
    private static final BlockPos POS = new BlockPos(1, 64, 1);
    private static GameSession session;
    private static ServerPlayer player;

    /**
     * Runs once for the class, so tests share the server and, unless they join their own, the
     * player.
     */
    @BeforeAll
    static void boot() {
        session = TestHost.boot(BlockEntityWithInventoryBaseTest.class);
        session.startServer();
        player = session.beginJoin("Player").finish();
    }

    @Test
    void aChestFillsAndEmptiesIntoAPlayerAndItsClientAndSaveFollow() {
        ServerLevel level = session.server().overworld();
        BlockState state = TestMod.RUBY_BLOCK.get().defaultBlockState();
        // Flag 3 both updates neighbours and sends the change to clients.
        level.setBlock(POS, state, 3);
        level.setBlockEntity(new TestMod.Chest(POS, state));
        // The client level gets its own chest at the same position, so the server's updates have a
        // block entity to land in.
        Minecraft.getInstance().level.setBlockEntity(new TestMod.Chest(POS, state));
        ItemStackHandler inventory = ((TestMod.Chest) level.getBlockEntity(POS)).getItemStackHandler();

        ItemStack rubies = new ItemStack(TestMod.RUBY.get(), 20);
        // The last argument, 16, becomes the slot's maximum: of 20 rubies, 16 go in and the passed
        // stack shrinks to 4.
        inventory.insertItem(0, rubies, 20, 16);
        assertEquals(16, inventory.get(0).getCount());
        assertEquals(4, rubies.getCount());
        // Taking 6 leaves 16 - 6 = 10 in the slot and puts 6 in the player's first slot; the
        // client chest must show the same 10.
        inventory.extractItem(player, 0, 6);
        assertEquals(10, inventory.get(0).getCount());
        assertEquals(6, player.getInventory().getItem(0).getCount());
        assertEquals(10, ((TestMod.Chest) Minecraft.getInstance().level.getBlockEntity(POS)).getItemStackHandler().get(0).getCount());
        // A slot emptied on the server is emptied on the client too.
        inventory.insertItem(1, new ItemStack(Items.STICK, 15));
        inventory.extractItem(player, 1, 15);
        assertTrue(((TestMod.Chest) Minecraft.getInstance().level.getBlockEntity(POS)).getItemStackHandler().get(1).isEmpty());

        // Restarting reloads the chest from the save; the player must join again, and the new one
        // replaces the shared field for later tests.
        session.stopServer();
        ServerLevel reloaded = session.startServer().overworld();
        player = session.beginJoin("Player").finish();
        ItemStackHandler loaded = ((TestMod.Chest) reloaded.getBlockEntity(POS)).getItemStackHandler();
        assertEquals(10, loaded.get(0).getCount());
        assertEquals(TestMod.RUBY.get(), loaded.get(0).getItem());
        // The slot's maximum was saved with it.
        loaded.insertItem(0, new ItemStack(TestMod.RUBY.get(), 10));
        // With 10 already in the slot, adding 10 more stops at the saved maximum of 16.
        assertEquals(16, loaded.get(0).getCount());
    }

    @Test
    void stacksStayWithinTheirSlotsMaximumAndOtherItemsAreNotMixedIn() {
        // A chest created without a level is enough to test the handler on its own.
        ItemStackHandler inventory = new TestMod.Chest(BlockPos.ZERO, TestMod.RUBY_BLOCK.get().defaultBlockState()).getItemStackHandler();
        inventory.insertItem(1, new ItemStack(TestMod.RUBY.get(), 10), 10, 12);
        ItemStack more = new ItemStack(TestMod.RUBY.get(), 10);
        // The slot holds 10 with a maximum of 12, so only 2 of the 10 fit and 8 stay in the stack.
        inventory.insertItem(1, more);
        assertEquals(12, inventory.get(1).getCount());
        assertEquals(8, more.getCount());
        // A different item is not put into a slot that holds rubies; the slot keeps its item and
        // its count of 12.
        inventory.insertItem(1, new ItemStack(Items.STICK, 5));
        assertTrue(ItemStack.isSameItem(new ItemStack(TestMod.RUBY.get()), inventory.get(1)));
        assertEquals(12, inventory.get(1).getCount());
    }

    @Test
    void extractingTakesAtMostTheSlotsCountAndIndexesOutsideTheInventoryAreRefused() {
        ItemStackHandler inventory = new TestMod.Chest(BlockPos.ZERO, TestMod.RUBY_BLOCK.get().defaultBlockState()).getItemStackHandler();
        inventory.insertItem(2, new ItemStack(Items.DIAMOND, 3));
        // Diamonds are counted before and after, so any the player already holds do not affect the
        // check.
        int before = player.getInventory().items.stream().filter(stack -> stack.getItem() == Items.DIAMOND).mapToInt(ItemStack::getCount).sum();
        // Asking for 20 from a slot of 3 moves just the 3 and empties the slot.
        inventory.extractItem(player, 2, 20);
        assertTrue(inventory.get(2).isEmpty());
        assertEquals(before + 3, player.getInventory().items.stream().filter(stack -> stack.getItem() == Items.DIAMOND).mapToInt(ItemStack::getCount).sum());
        // Index 3 must be outside the chest's inventory and -1 is negative, so both must throw.
        assertThrows(RuntimeException.class, () -> inventory.insertItem(3, new ItemStack(Items.DIAMOND)));
        assertThrows(RuntimeException.class, () -> inventory.extractItem(player, -1));
        // A handler built from null and a size of 0 must be refused.
        assertThrows(IllegalArgumentException.class, () -> new ItemStackHandler(null, 0));
    }

    @Test
    void extractingIntoAnAlmostFullInventoryTakesFromTheSlotOnlyWhatFits() {
        ServerPlayer full = session.beginJoin("Full").finish();
        // All 36 main slots get full stick stacks, then the last gets 60 diamonds, leaving room
        // for exactly 4 more diamonds.
        for (int i = 0; i < 36; i++) {
            full.getInventory().setItem(i, new ItemStack(Items.STICK, 64));
        }
        full.getInventory().setItem(35, new ItemStack(Items.DIAMOND, 60));
        ItemStackHandler inventory = new TestMod.Chest(BlockPos.ZERO, TestMod.RUBY_BLOCK.get().defaultBlockState()).getItemStackHandler();
        inventory.insertItem(0, new ItemStack(Items.DIAMOND, 20));
        // Asking for 10 moves only the 4 that fit, so the player's slot reaches 60 + 4 = 64 and
        // the chest keeps 20 - 4 = 16.
        inventory.extractItem(full, 0, 10);
        assertEquals(64, full.getInventory().getItem(35).getCount());
        assertEquals(16, inventory.get(0).getCount());
    }
}
