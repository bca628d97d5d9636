/*
 * Bridges Fabric's client hooks onto MoonlightEventBus. Lifecycle starts and stops are forwarded
 * as events. Renderers and reload listeners are gathered by firing a collecting event once during
 * init and copying its maps and lists into the Fabric and vanilla registries. Only entries present
 * when each fire call returns are read; anything added to those events later is never registered.
 * Shader registration is deferred: its event is fired from inside Fabric's callback, so listeners
 * register through the callback's own context.
 */
package de.elvanex.mlcore.client;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.events.ResourceReloadableListenerAdditionEvent;
import de.elvanex.mlcore.events.client.RendererRegistrationEvent;
import de.elvanex.mlcore.events.client.ShaderRegistrationEvent;
import de.elvanex.mlcore.events.lifecycle.ClientLifecycleEvent;
import de.elvanex.mlcore.platform.FabricReloadListener;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.server.packs.PackType;

public class MoonlightCoreClientMod implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		// These lambdas fire a fresh event each time the client starts or stops, not during
		// initialization.
		ClientLifecycleEvents.CLIENT_STARTED.register(client -> MoonlightEventBus.fire(new ClientLifecycleEvent.Started(client)));
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> MoonlightEventBus.fire(new ClientLifecycleEvent.Stopping(client)));

		setupShaderRegistrationEvent();
		setupRenderersEvents();

		setupResourceManagerEvents();
	}

	private void setupRenderersEvents() {
		// Entity renderers, block entity renderers and render layers each use their own event,
		// fired and drained in turn.
		var entityRendererEvent = new RendererRegistrationEvent.EntityRenderer();
		MoonlightEventBus.fire(entityRendererEvent);

		for (var entry: entityRendererEvent.getRendererProviders().entrySet())
			EntityRendererRegistry.register(entry.getKey(), entry.getValue());

		var blockEntityRendererEvent = new RendererRegistrationEvent.BlockEntityRenderer();
		MoonlightEventBus.fire(blockEntityRendererEvent);

		for (var entry : blockEntityRendererEvent.getRendererProviders().entrySet())
			BlockEntityRenderers.register(entry.getKey(), entry.getValue());

		var blockRenderLayerEvent = new RendererRegistrationEvent.BlockRenderLayer();
		MoonlightEventBus.fire(blockRenderLayerEvent);

		// One event carries both maps; blocks are put into the layer map before fluids.
		for(var entry: blockRenderLayerEvent.getBlockRenderTypes().entrySet())
			BlockRenderLayerMap.INSTANCE.putBlock(entry.getKey(), entry.getValue());
		for(var entry: blockRenderLayerEvent.getFluidRenderType().entrySet())
			BlockRenderLayerMap.INSTANCE.putFluid(entry.getKey(), entry.getValue());
	}

	private void setupResourceManagerEvents() {
		ResourceReloadableListenerAdditionEvent event = new ResourceReloadableListenerAdditionEvent();
		MoonlightEventBus.fire(event);

		// Client resources reload on the client, server data on its integrated server. Each
		// listener reaches Fabric through FabricReloadListener.
		for (PackType packType : PackType.values()) {
			event.getListeners(packType).forEach(listener -> {
				ResourceManagerHelper.get(packType).registerReloadListener(new FabricReloadListener(listener));
			});
		}
	}

	private void setupShaderRegistrationEvent() {
		// The event is fired whenever Fabric runs this callback, so handlers may run more than
		// once and must register through the supplied ctx::register.
		CoreShaderRegistrationCallback.EVENT.register(ctx -> {
			MoonlightEventBus.fire(new ShaderRegistrationEvent(ctx::register));
		});

	}

}
