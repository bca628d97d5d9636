/*
 * Tests the config system against real files in the game directory: mlcore's file is seeded with a
 * bad value before boot, mltest's file is written with defaults, and later tests rewrite files
 * while the game runs and wait for the tracker's reload event. All tests share the mltest file and
 * edit it in place. Unloading and loading through ConfigTracker are checked against the file's
 * contents, while interval constraints and list parsing are tested on their own.
 */
package de.elvanex.mlcore.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mlcore.config.key.ValueConstraint;
import de.elvanex.mlcore.config.key.ValueDefinition;
import de.elvanex.mlcore.core.config.MlConfig;
import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.GameSession;

class ConfigFileTest {
    private static Path file;
    /**
     * Read in boot before any test edits the file, so the default checks see the file as the game
     * first wrote it.
     */
    private static String written;
    /**
     * Read right after boot, before another test's edit of mlcore's file can change it.
     */
    private static double rangeAtStart;

    @BeforeAll
    static void boot() throws Exception {
        // mlcore's own file holds a value of the wrong type before the game starts.
        TestHost.boot(ConfigFileTest.class, Map.of("config/moonlight/mlcore-common.wcfg", "[sync]\nrange = twelve\n"));
        file = GameSession.gameDir().resolve("config/moonlight/mltest-common.wcfg");
        written = Files.readString(file);
        rangeAtStart = MlConfig.common.syncRange();
    }

    @Test
    void aBadValueAtStartIsSkippedAndTheGameStartsWithTheDefault() {
        // "twelve" is not a number, so that line is skipped and the default 64.0 is kept.
        assertEquals(64.0, rangeAtStart);
        assertTrue(TestMod.EVENTS.contains("config Loading mltest"));
    }

    @Test
    void aModsConfigIsWrittenWithDefaultsAndFollowsEditsOfItsFile() throws Exception {
        // The header, the comment, the default note and the value line must appear in this order,
        // separated by blank lines as shown.
        assertTrue(written.contains("[general]\n\n# How fast the widgets turn\n\n# Default value: 5\nspeed = 5\n"));
        assertTrue(written.contains("[advanced]") && written.contains("levels = [1, 2]") && written.contains("mode = FAST"));
        assertTrue(TestMod.EVENTS.contains("config Loading mltest"));

        // The list is written without brackets here, which the list parser accepts.
        edit(file, "[general]\nspeed = 7\nenabled = false\n[advanced]\nlevels = 3, 4, 5\nmode = SAFE\n");
        assertEquals(7, TestMod.config.speed.get());
        assertFalse(TestMod.config.enabled.get());
        assertEquals(List.of(3, 4, 5), TestMod.config.levels.get());
        assertEquals(TestMod.Mode.SAFE, TestMod.config.mode.get());

        // mlcore's own file must also be watched and reloaded at runtime.
        edit(GameSession.gameDir().resolve("config/moonlight/mlcore-common.wcfg"), "[sync]\nrange = 12.5\n");
        assertEquals(12.5, MlConfig.common.syncRange());
    }

    @Test
    void linesOutsideAKnownCategoryAndValuesBreakingTheirConstraintAreNotApplied() throws Exception {
        // speed = 9 comes before any category and 8 is under an unknown one, so neither applies;
        // 11 is under general but breaks speed's constraint, so speed ends at its default 5, while
        // mode under advanced does apply.
        edit(file, "speed = 9\n[nope]\nspeed = 8\n[advanced]\nmode = SAFE\n[general]\nspeed = 11\n");
        assertEquals(TestMod.Mode.SAFE, TestMod.config.mode.get());
        assertEquals(5, TestMod.config.speed.get());
    }

    @Test
    void unloadAllResetsTheValuesAndLoadAllReadsTheFileAgain() throws Exception {
        edit(file, "[general]\nspeed = 3\n");
        // Unloading puts every common value back to its default though the file says 3; loading
        // reads the file again and gets 3.
        ConfigTracker.INSTANCE.unloadAll(MoonlightConfigFile.Side.COMMON);
        assertEquals(5, TestMod.config.speed.get());
        assertTrue(TestMod.EVENTS.contains("config Unloading mltest"));
        ConfigTracker.INSTANCE.loadAll(MoonlightConfigFile.Side.COMMON);
        assertEquals(3, TestMod.config.speed.get());
    }

    @Test
    void intervalsHonourTheirOpenAndClosedBounds() {
        // Closed includes both ends, open neither; open-closed includes 10 and closed-open
        // excludes it; a lower bound above the upper one throws.
        assertTrue(ValueConstraint.closedInterval(1, 10).test(1) && ValueConstraint.closedInterval(1, 10).test(10));
        assertFalse(ValueConstraint.openInterval(1, 10).test(1) || ValueConstraint.openInterval(1, 10).test(10));
        assertTrue(ValueConstraint.openClosedInterval(1, 10).test(10) && !ValueConstraint.closedOpenInterval(1, 10).test(10));
        assertThrows(IllegalArgumentException.class, () -> ValueConstraint.closedInterval(2, 1));
    }

    @Test
    void listsParseWithOrWithoutBracketsAndRefuseAnUnclosedOne() {
        ValueDefinition.Type<List<Integer>> type = ValueDefinition.listType(ValueDefinition.INTEGER_TYPE);
        // Brackets and spaces are optional and an empty pair gives an empty list, but an opening
        // bracket without a closing one is refused.
        assertEquals(List.of(1, 2), type.deserialize("[1, 2]"));
        assertEquals(List.of(1, 2), type.deserialize(" 1,2 "));
        assertEquals(List.of(), type.deserialize("[]"));
        assertThrows(IllegalArgumentException.class, () -> type.deserialize("[1, 2"));
    }

    /**
     * Writes the file as a player would while the game runs, and waits until the tracker has reloaded it.
     */
    private static void edit(Path path, String content) throws Exception {
        // Counts reload events before writing, so the wait below ends as soon as a new one
        // appears.
        long reloads = TestMod.EVENTS.stream().filter(event -> event.startsWith("config Reloading")).count();
        // Written whole, then renamed over the file, as editors save: the watcher sees it created.
        Path edited = Files.writeString(path.resolveSibling("edited.tmp"), content);
        Files.move(edited, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        // A file with a refused value fails its reload and fires no event, so the wait is bounded.
        for (int i = 0; i < 40 && TestMod.EVENTS.stream().filter(event -> event.startsWith("config Reloading")).count() == reloads; i++) {
            // 40 rounds of 50 ms cap the wait at about two seconds.
            Thread.sleep(50);
        }
    }
}
