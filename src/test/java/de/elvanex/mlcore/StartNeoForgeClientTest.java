/*
 * Runs a NeoForge client session end to end, then applies the shared client checks and the
 * resource and data reload checks to what the log collected.
 */
package de.elvanex.mlcore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.util.List;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import standin.host.GameSession;

class StartNeoForgeClientTest {
    @Test
    void clientStartsTheModAndItsRegistrationsReachTheGame() {
        GameSession session = TestHost.boot(StartNeoForgeClientTest.class);
        session.startClient();
        // On the client the integrated server is readied by the game-bus handler of ServerAboutToStartEvent.
        assertTrue(session.startServer().getLevel(Level.END).getGenerator().getBiomeSource().possibleBiomes().stream()
                .anyMatch(biome -> biome.is(key -> key.location().equals(TestMod.id("void_gardens")))));
        // The server is stopped before the client, and both before the checks, so the log holds
        // the client Stopping entry ClientAssertions expects.
        session.stopServer();
        session.stopClient();

        ClientAssertions.assertClientLifecycleAndRegistrationsReachedTheGame();
        assertTrue(TestMod.EVENTS.containsAll(List.of("reloaded assets resource pack", "reloaded data data pack")));
    }
}
