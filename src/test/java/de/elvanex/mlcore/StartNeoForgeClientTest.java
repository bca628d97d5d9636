package de.elvanex.mlcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.util.List;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;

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
        session.stopServer();
        session.stopClient();

        assertEquals(List.of("client Started", "client Stopping"), TestMod.EVENTS.stream().filter(event -> event.startsWith("client ")).toList());
        assertTrue(EntityRenderers.providers().get(TestMod.GOLEM.get()).create(null) instanceof TestMod.GolemRenderer);
        assertTrue(BlockEntityRenderers.providers().get(TestMod.CHEST.get()).create(null) instanceof TestMod.ChestRenderer);
        assertEquals(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(TestMod.RUBY_BLOCK.get()));
        assertEquals(RenderType.translucent(), ItemBlockRenderTypes.getRenderLayer(Fluids.WATER));
        assertTrue(TestMod.EVENTS.contains("shader mltest:glow"));
        assertNotNull(GameRenderer.getShader("mltest:glow"));
        assertTrue(TestMod.EVENTS.contains("reloaded assets resource pack"));
    }
}
