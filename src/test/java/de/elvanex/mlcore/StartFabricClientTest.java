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
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;


class StartFabricClientTest {
    @Test
    void clientStartsTheModAndItsRegistrationsReachTheGame() {
        TestHost.boot(StartFabricClientTest.class).play("Player");

        assertTrue(TestMod.EVENTS.contains("entrypoint client"));
        assertEquals(List.of("client Started", "client Stopping"), TestMod.EVENTS.stream().filter(event -> event.startsWith("client ")).toList());
        assertTrue(EntityRenderers.providers().get(TestMod.GOLEM.get()).create(null) instanceof TestMod.GolemRenderer);
        assertTrue(BlockEntityRenderers.providers().get(TestMod.CHEST.get()).create(null) instanceof TestMod.ChestRenderer);
        assertEquals(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(TestMod.RUBY_BLOCK.get()));
        assertEquals(RenderType.translucent(), ItemBlockRenderTypes.getRenderLayer(Fluids.WATER));
        assertTrue(TestMod.EVENTS.contains("shader mltest:glow"));
        assertNotNull(GameRenderer.getShader("mltest:glow"));
        // On Fabric the client registers the server data listeners, for its integrated server.
        assertTrue(TestMod.EVENTS.contains("reloaded data data pack"));
    }
}
