/*
 * Bridges client-side NeoForge mod-bus registration events into the Moonlight bus. Each handler
 * creates a collecting event and fires it so Moonlight listeners can add to it. It then reads back
 * what they added and hands that to the NeoForge event or to ItemBlockRenderTypes. The read must
 * come after fire, because each collecting event is freshly constructed. MoonlightEventBus.fire
 * calls its listeners directly on the calling thread, so all contributions are in place when it
 * returns.
 */
package de.elvanex.mlcore.eventhandler;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.events.ResourceReloadableListenerAdditionEvent;
import de.elvanex.mlcore.events.client.RendererRegistrationEvent;
import de.elvanex.mlcore.events.client.ShaderRegistrationEvent;
import de.elvanex.mlcore.events.lifecycle.ClientLifecycleEvent;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

/**
 * Client-only event subscriber for ModBus registration events on the Dist.CLIENT side.
 *
 * Registers shader hooks, entity and block entity renderer bindings,
 * and block and fluid render layers for the client.
 *
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MlClientEventHandler {

    /**
     * Registers custom shaders provided by mods using {@link ShaderRegistrationEvent}.
     */
    @SubscribeEvent
    public static void bindShaderRegistrationEvent(RegisterShadersEvent event) {
        // The context builds a ShaderInstance from this event's resource provider with the
        // listener's name and vertex format, and registers it with the callback at once. Shaders
        // are therefore registered during each listener's call rather than collected and
        // registered afterwards.
        ShaderRegistrationEvent.Context ctx = (name, vertexFormat, onLoadedCallback) ->
                event.registerShader(new ShaderInstance(event.getResourceProvider(), name, vertexFormat), onLoadedCallback);

        MoonlightEventBus.fire(new ShaderRegistrationEvent(ctx));
    }

    /**
     * Binds entity and block entity renderers to their EntityTypes/BlockEntityTypes.
     * Uses fired renderer registration events to collect and bind them during client init.
     */
    @SubscribeEvent
    public static void bindEntityRendererEvent(EntityRenderersEvent.RegisterRenderers event) {
        RendererRegistrationEvent.EntityRenderer entityRenderer = new RendererRegistrationEvent.EntityRenderer();
        MoonlightEventBus.fire(entityRenderer);
        // Each entity type a listener supplied is bound to its renderer provider on the NeoForge
        // event.
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> entry : entityRenderer.getRendererProviders().entrySet()) {
            event.registerEntityRenderer(entry.getKey(), entry.getValue());
        }

        // Block entity renderers are gathered by a separate event fired after the entity one, so a
        // listener subscribed to both event classes sees the entity event first.
        RendererRegistrationEvent.BlockEntityRenderer blockEntityRenderer = new RendererRegistrationEvent.BlockEntityRenderer();
        MoonlightEventBus.fire(blockEntityRenderer);
        for (Map.Entry<BlockEntityType<?>, BlockEntityRendererProvider<?>> entry : blockEntityRenderer.getRendererProviders().entrySet()) {
            event.registerBlockEntityRenderer(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Fires the client started event and assigns block and fluid render layers.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        {
            // Started listeners run before render layers are collected, since the two blocks
            // execute in order on the same thread.
            MoonlightEventBus.fire(new ClientLifecycleEvent.Started(Minecraft.getInstance()));
        }
        {
            RendererRegistrationEvent.BlockRenderLayer renderLayer = new RendererRegistrationEvent.BlockRenderLayer();
            MoonlightEventBus.fire(renderLayer);
            // Block layers are applied first and fluid layers second. Each map goes through the
            // setRenderLayer overload for its key type.
            for (Map.Entry<Block, RenderType> entry : renderLayer.getBlockRenderTypes().entrySet()) {
                ItemBlockRenderTypes.setRenderLayer(entry.getKey(), entry.getValue());
            }

            for (Map.Entry<Fluid, RenderType> entry : renderLayer.getFluidRenderType().entrySet()) {
                ItemBlockRenderTypes.setRenderLayer(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Registers client-side resource reload listeners added via ResourceReloadableListenerAdditionEvent.
     */
    @SubscribeEvent
    public static void addClientReloadListeners(RegisterClientReloadListenersEvent event) {
        // The same event class is also fired on the server side, so a listener runs once per
        // firing and fills a fresh event each time.
        ResourceReloadableListenerAdditionEvent clientReloadListenerAdditionEvent = new ResourceReloadableListenerAdditionEvent();
        MoonlightEventBus.fire(clientReloadListenerAdditionEvent);

        // Only listeners filed under CLIENT_RESOURCES are registered here. SERVER_DATA entries are
        // taken by the server handler from its own instance of the event.
        clientReloadListenerAdditionEvent.getListeners(PackType.CLIENT_RESOURCES).forEach(event::registerReloadListener);
    }
}
