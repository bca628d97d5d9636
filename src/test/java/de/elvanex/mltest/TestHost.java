package de.elvanex.mltest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import standin.host.GameSession;

/**
 * Boots the mods with the stand-in loader this test JVM was started with, in a game folder of the test class's own.
 */
public final class TestHost {
    public static GameSession boot(Class<?> testClass) {
        return boot(testClass, Map.of());
    }

    /**
     * Boots as above, with the given files (paths relative to the game folder) already written, as a player left them.
     */
    public static GameSession boot(Class<?> testClass, Map<String, String> filesBeforeStart) {
        Path gameDir = Path.of(System.getProperty("standin.gameDir", "target/test-run")).resolve(testClass.getSimpleName());
        try (Stream<Path> files = Files.exists(gameDir) ? Files.walk(gameDir) : Stream.empty()) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            for (Map.Entry<String, String> file : filesBeforeStart.entrySet()) {
                Files.createDirectories(gameDir.resolve(file.getKey()).getParent());
                Files.writeString(gameDir.resolve(file.getKey()), file.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("standin.gameDir", gameDir.toString());
        return GameSession.boot();
    }

    private TestHost() {
    }
}
