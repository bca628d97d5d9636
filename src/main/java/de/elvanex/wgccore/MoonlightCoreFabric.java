/*
 * Fabric entry point that forwards Fabric's server join and lifecycle callbacks to the core's own
 * events, then builds the core with the Fabric platform and the Fabric packet registry and runs
 * its setup. The forwarding hooks are registered before the core is created, so they exist by the
 * time setup runs.
 */
package de.elvanex.wgccore;

import de.elvanex.mlcore.MoonlightCore;
import de.elvanex.mlcore.network.event.ServerJoinEvent;
import de.elvanex.mlcore.network.event.ServerLifecycleEvent;
import de.elvanex.wgccore.network.PacketRegistryImpl;
import de.elvanex.wgccore.platform.FabricPlatform;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public class MoonlightCoreFabric implements ModInitializer {

    @Override
    public void onInitialize() {

        // The join event receives the sender's createPacket as a method reference, so core
        // handlers get a packet factory bound to this connection rather than the Fabric sender
        // itself.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> ServerJoinEvent.JOIN.invoker().invoke(handler, sender::createPacket, server));

        ServerLifecycleEvents.SERVER_STARTING.register(server -> ServerLifecycleEvent.STARTING.invoker().invoke(server));
        ServerLifecycleEvents.SERVER_STARTED.register(server -> ServerLifecycleEvent.STARTED.invoker().invoke(server));

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> ServerLifecycleEvent.STOPPING.invoker().invoke(server));
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> ServerLifecycleEvent.STOPPED.invoker().invoke(server));

        var core = MoonlightCore.create(FabricPlatform.PLATFORM, new PacketRegistryImpl());
        core.setup();
    }
}
