// Stand-in for Fabric API's ServerConfigurationConnectionEvents: CONFIGURE runs when a connection enters its configuration phase.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class ServerConfigurationConnectionEvents {
    public static final Event<Configure> CONFIGURE = EventFactory.createArrayBacked(Configure.class, callbacks -> (handler, server) -> {
        for (Configure callback : callbacks) {
            callback.onSendConfiguration(handler, server);
        }
    });

    @FunctionalInterface
    public interface Configure {
        void onSendConfiguration(ServerConfigurationPacketListenerImpl handler, MinecraftServer server);
    }

    private ServerConfigurationConnectionEvents() {
    }
}
