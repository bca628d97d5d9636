/*
 * Wraps the MinecraftServer in four event types, one per stage of its lifetime, so a listener
 * picks a stage by subclass and reaches the server through getServer; the server tests expect them
 * logged in the order Starting, Started, Stopping, Stopped.
 */
package de.elvanex.mlcore.events.lifecycle;

import de.elvanex.mlcore.event.MoonlightEvent;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.ApiStatus;

/**
 * Sealed with a private constructor, so Starting, Started, Stopping and Stopped are the only variants. Each carries the
 * server it was fired for.
 */
public sealed class ServerLifecycleEvent extends MoonlightEvent permits ServerLifecycleEvent.Starting, ServerLifecycleEvent.Started, ServerLifecycleEvent.Stopping, ServerLifecycleEvent.Stopped {
    /**
     * Set once by the constructor and shared by every variant.
     */
    private final MinecraftServer server;

    /**
     * ApiStatus.Internal marks the constructor as outside the public API; being private, only the
     * nested subclasses can reach it.
     */
    @ApiStatus.Internal
    private ServerLifecycleEvent(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Returns the server given at construction; nothing here checks it for null.
     */
    public MinecraftServer getServer() {
        return server;
    }

    /**
     * The variants add no state or behaviour and differ only in type.
     */
    public static final class Starting extends ServerLifecycleEvent {
        public Starting(MinecraftServer server) {
            super(server);
        }
    }

    public static final class Started extends ServerLifecycleEvent {
        public Started(MinecraftServer server) {
            super(server);
        }
    }

    public static final class Stopping extends ServerLifecycleEvent {
        public Stopping(MinecraftServer server) {
            super(server);
        }
    }

    public static final class Stopped extends ServerLifecycleEvent {
        public Stopped(MinecraftServer server) {
            super(server);
        }
    }
}
