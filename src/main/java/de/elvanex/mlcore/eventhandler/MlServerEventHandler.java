/*
 * Forwards NeoForge server events to the Moonlight bus. Each lifecycle event becomes the matching
 * ServerLifecycleEvent kind carrying the same server. Reload listeners for server data packs are
 * gathered through a collecting event. The reload handler is also called directly by the client
 * game-bus handler, so a client's own server gathers its data-pack listeners the same way.
 */
package de.elvanex.mlcore.eventhandler;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.events.ResourceReloadableListenerAdditionEvent;
import de.elvanex.mlcore.events.lifecycle.ServerLifecycleEvent;

import net.minecraft.server.packs.PackType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * Server-only event subscriber for game bus events on the Dist.DEDICATED_SERVER side.
 *
 * <p> Handles server lifecycle events and reload listener registration for server data packs.
 *
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME, value = Dist.DEDICATED_SERVER)
public class MlServerEventHandler {

    /**
     * Adds custom reload listeners to the server-side resource manager using {@link ResourceReloadableListenerAdditionEvent}.
     */
    @SubscribeEvent
    public static void onAddReloadListenerEvent(AddReloadListenerEvent event) {
        ResourceReloadableListenerAdditionEvent resourceReloadableListenerAdditionEvent = new ResourceReloadableListenerAdditionEvent();
        MoonlightEventBus.fire(resourceReloadableListenerAdditionEvent);

        // A new event is fired on every call, so listeners add their entries again each time. Only
        // those filed under SERVER_DATA reach the NeoForge event.
        resourceReloadableListenerAdditionEvent.getListeners(PackType.SERVER_DATA).forEach(event::addListener);
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Each lifecycle handler ignores the returned event, so listeners can only react and
        // cannot change what the server does next.
        MoonlightEventBus.fire(new ServerLifecycleEvent.Starting(event.getServer()));
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MoonlightEventBus.fire(new ServerLifecycleEvent.Started(event.getServer()));
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        MoonlightEventBus.fire(new ServerLifecycleEvent.Stopping(event.getServer()));
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        MoonlightEventBus.fire(new ServerLifecycleEvent.Stopped(event.getServer()));
    }

}
