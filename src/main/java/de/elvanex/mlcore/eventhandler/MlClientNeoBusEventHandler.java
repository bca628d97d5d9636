package de.elvanex.mlcore.eventhandler;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.events.lifecycle.ClientLifecycleEvent;
import de.elvanex.mlcore.worldgen.WorldgenModule;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.GameShuttingDownEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

/**
 * Event subscriber for client-side events that belong to the NeoForge event bus.
 *
 * This class handles game-wide client events such as game shutdown.
 * Unlike mod-bus client setup, these are relevant to the entire game session on client.
 *
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class MlClientNeoBusEventHandler {

    /**
     * Fires the {@link ClientLifecycleEvent.Stopping} event when the game is shutting down on the client.
     *
     * This is useful for cleaning up client-only systems or rendering resources.
     *
     * @param event The game shutdown event.
     */
    @SubscribeEvent
    public static void onClientStopping(GameShuttingDownEvent event) {
        // GameShuttingDownEvent is posted on the game bus, hence this separate subscriber.
        // Listeners receive the client instance.
        MoonlightEventBus.fire(new ClientLifecycleEvent.Stopping(Minecraft.getInstance()));
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // This subscriber is limited to the client dist, so this only runs for servers started
        // from a client.
        WorldgenModule.initializeOnServer(event.getServer());
    }

    @SubscribeEvent
    public static void onAddReloadListenerEvent(AddReloadListenerEvent event) {
        // The client's own server reloads its data as a dedicated one does.
        MlServerEventHandler.onAddReloadListenerEvent(event);
    }

}
