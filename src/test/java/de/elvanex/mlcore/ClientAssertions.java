/*
 * Client checks shared by the Fabric and NeoForge client tests once a session has run, reading the
 * event log in TestMod.EVENTS and the game's renderer, render layer and shader tables.
 */
package de.elvanex.mlcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mltest.TestMod;

import java.util.List;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.level.material.Fluids;

/**
 * What a client session must show on either loader: the client lifecycle in order, and the test mod's renderers,
 * render layers and shader in the game.
 */
final class ClientAssertions {
    static void assertClientLifecycleAndRegistrationsReachedTheGame() {
        // Only the entries starting with "client " are kept, so exactly Started then Stopping must
        // appear; a missing, repeated or reordered event fails.
        assertEquals(List.of("client Started", "client Stopping"), TestMod.EVENTS.stream().filter(event -> event.startsWith("client ")).toList());
        // The providers are called with a null context, so the renderer constructors must not use
        // it; only the returned type is checked.
        assertTrue(EntityRenderers.providers().get(TestMod.GOLEM.get()).create(null) instanceof TestMod.GolemRenderer);
        assertTrue(BlockEntityRenderers.providers().get(TestMod.CHEST.get()).create(null) instanceof TestMod.ChestRenderer);
        assertEquals(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(TestMod.RUBY_BLOCK.get()));
        assertEquals(RenderType.translucent(), ItemBlockRenderTypes.getRenderLayer(Fluids.WATER));
        // The log entry shows the shader event fired, and the lookup below shows the shader is
        // actually loaded under the same id.
        assertTrue(TestMod.EVENTS.contains("shader mltest:glow"));
        assertNotNull(GameRenderer.getShader("mltest:glow"));
    }

    private ClientAssertions() {
    }
}
