/*
 * Bridges Fabric's dedicated-server hooks onto MoonlightEventBus. At server initialization it
 * registers four callbacks that re-fire Fabric's server lifecycle phases as ServerLifecycleEvent
 * subtypes, then gathers reload listeners through a bus event and registers the server-data ones
 * with Fabric's resource manager. The lifecycle events fire later, when Fabric runs the callbacks,
 * while the listener gathering happens immediately.
 */
package de.elvanex.mlcore.server;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.events.ResourceReloadableListenerAdditionEvent;
import de.elvanex.mlcore.events.lifecycle.ServerLifecycleEvent;
import de.elvanex.mlcore.platform.FabricReloadListener;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.server.packs.PackType;

public class MoonlightCoreServerFabricMod implements DedicatedServerModInitializer {

    @Override
    public void onInitializeServer() {
        // Each callback passes on the server instance Fabric supplies.
        ServerLifecycleEvents.SERVER_STARTING.register((server -> MoonlightEventBus.fire(new ServerLifecycleEvent.Starting(server))));
        ServerLifecycleEvents.SERVER_STARTED.register((server -> MoonlightEventBus.fire(new ServerLifecycleEvent.Started(server))));
        ServerLifecycleEvents.SERVER_STOPPING.register((server -> MoonlightEventBus.fire(new ServerLifecycleEvent.Stopping(server))));
        ServerLifecycleEvents.SERVER_STOPPED.register((server -> MoonlightEventBus.fire(new ServerLifecycleEvent.Stopped(server))));

        // A fresh event is read only after fire returns, and only its SERVER_DATA listeners are
        // taken, so listeners added for any other pack type are not registered here.
        final ResourceReloadableListenerAdditionEvent event = new ResourceReloadableListenerAdditionEvent();
        MoonlightEventBus.fire(event);
        // The event is fired only once, during server initialization, so listeners added to it
        // afterwards are never registered. Each listener reaches Fabric through
        // FabricReloadListener.
        event.getListeners(PackType.SERVER_DATA).forEach(listener -> {
            ResourceManagerHelper.get(PackType.SERVER_DATA).registerReloadListener(new FabricReloadListener(listener));
        });
    }

}
