package de.elvanex.mlcore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartFabricClientTest {
    @Test
    void clientStartsTheModAndItsRegistrationsReachTheGame() {
        TestHost.boot(StartFabricClientTest.class).play("Player");

        assertTrue(TestMod.EVENTS.contains("entrypoint client"));
        ClientAssertions.assertClientLifecycleAndRegistrationsReachedTheGame();
        // On Fabric the client registers the client resource listeners, and the server data listeners for its
        // integrated server.
        assertTrue(TestMod.EVENTS.containsAll(List.of("reloaded assets resource pack", "reloaded data data pack")));
    }
}
