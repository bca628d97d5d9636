/*
 * Covers several utilities after one boot: multiblock offsets around a centre, the noise-driven
 * weighted picker, creative tab contents built from MlCreativeTabItemDisplay, and loader queries
 * through ModLoaderUtils.
 */
package de.elvanex.mlcore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mlcore.creativetab.MlCreativeTabItemDisplay;
import de.elvanex.mlcore.modcompat.ModLoaderUtils;
import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.levelgen.synth.ImprovedNoise;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.GameSession;

class UtilitiesTest {
    @BeforeAll
    static void boot() {
        TestHost.boot(UtilitiesTest.class);
    }

    @Test
    void multiblockPositionsAreTheirOffsetsAroundTheCentreInOrder() {
        MultiblockPosition shape = MultiblockPosition.builder().addPosition(1, 0, -1).addPosition(new BlockPos(0, 2, 0)).addPosition(1, 0, -1).build();
        // Each offset is added to the centre in the order it was added, and duplicates are kept:
        // (10,64,10) plus (1,0,-1) gives (11,64,9), and plus (0,2,0) gives (10,66,10).
        assertEquals(List.of(new BlockPos(11, 64, 9), new BlockPos(10, 66, 10), new BlockPos(11, 64, 9)), shape.getPositions(new BlockPos(10, 64, 10)));
    }

    @Test
    void weightedPickerPicksByWeightAndNothingWhenEmpty() {
        // A fixed seed, 42, makes the noise and so the picks repeatable.
        ImprovedNoise noise = new ImprovedNoise(RandomSource.create(42));
        WeightedPicker<String> picker = new WeightedPicker<>();
        // An empty picker returns an empty Optional.
        assertTrue(picker.getRandom(noise, 0, 0, 0).isEmpty());
        picker.addItem("rare", 1);
        picker.addItem("common", 9);
        Map<String, Integer> picks = new HashMap<>();
        // Samples a 40 by 40 grid, 1600 picks, at coordinates spaced 7 apart.
        for (int x = 0; x < 40; x++) {
            for (int z = 0; z < 40; z++) {
                picks.merge(picker.getRandom(noise, x * 7, 0, z * 7).orElseThrow(), 1, Integer::sum);
            }
        }
        // Weights 1 and 9 should give common about nine times as often as rare; the check only
        // demands more than four times, leaving room for uneven noise.
        assertTrue(picks.get("common") > 4 * picks.getOrDefault("rare", 0));
        // The same coordinates always give the same pick.
        assertEquals(picker.getRandom(noise, 3, 4, 5), picker.getRandom(noise, 3, 4, 5));
        // A weight of 0 is refused.
        assertThrows(IllegalArgumentException.class, () -> picker.addItem("never", 0));
    }

    @Test
    void creativeTabsShowTheBootstrapItemsFirstThenTheRestOnce() {
        // The LinkedHashSet keeps the order stick, ruby, diamond.
        Set<ItemLike> items = new LinkedHashSet<>(List.of(Items.STICK, TestMod.RUBY.get(), Items.DIAMOND));
        // bootstrap adds diamond then ruby; the expected list puts these first in that order, then
        // the set's remaining stick, with no item shown twice.
        CreativeModeTab tab = new CreativeModeTab(new MlCreativeTabItemDisplay(items) {
            @Override
            protected void bootstrap() {
                add(Items.DIAMOND);
                addItem(new ItemStack(TestMod.RUBY.get()));
            }
        });
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, RegistryAccess.EMPTY));
        assertEquals(List.of(Items.DIAMOND, TestMod.RUBY.get(), Items.STICK), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());

        // A block added in bootstrap takes the place of its item in the set.
        Item rubyBlock = new BlockItem(TestMod.RUBY_BLOCK.get(), new Item.Properties());
        CreativeModeTab blocks = new CreativeModeTab(new MlCreativeTabItemDisplay(new LinkedHashSet<>(List.of(rubyBlock))) {
            @Override
            protected void bootstrap() {
                addBlock(TestMod.RUBY_BLOCK.get());
            }
        });
        blocks.buildContents(new CreativeModeTab.ItemDisplayParameters(false, RegistryAccess.EMPTY));
        // The tab shows rubyBlock only once.
        assertEquals(List.of(rubyBlock), blocks.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void modLoaderUtilsAnswerFromTheLoader() {
        assertTrue(ModLoaderUtils.isModLoaded(TestMod.MOD_ID));
        assertFalse(ModLoaderUtils.isModLoaded("absent"));
        // The host runs a dedicated server, so this side is reported.
        assertEquals(Side.DEDICATED_SERVER, ModLoaderUtils.getSide());
        // The config directory is "config" under the game directory.
        assertEquals(GameSession.gameDir().resolve("config"), ModLoaderUtils.getConfigDirectory());
    }
}
