/*
 * Gives one listener signature that takes only the server, shared by four separate event objects
 * (STARTING, STARTED, STOPPING, STOPPED), one per server lifecycle stage.
 */
package de.elvanex.mlcore.network.event;

import de.elvanex.mlcore.core.event.Event;

import net.minecraft.server.MinecraftServer;

public interface ServerLifecycleEvent {
    Event<ServerLifecycleEvent> STARTING = Event.create(ServerLifecycleEvent.class);
    Event<ServerLifecycleEvent> STARTED = Event.create(ServerLifecycleEvent.class);
    Event<ServerLifecycleEvent> STOPPING = Event.create(ServerLifecycleEvent.class);
    Event<ServerLifecycleEvent> STOPPED = Event.create(ServerLifecycleEvent.class);

    void invoke(MinecraftServer server);
}
