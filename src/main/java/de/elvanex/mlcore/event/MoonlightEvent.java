package de.elvanex.mlcore.event;

/**
 * Holds the cancelled flag package-privately so the CancellableEvent defaults can read and write
 * it.
 */
public abstract class MoonlightEvent {

    /**
     * Package-private cancelled state. Not intended to be directly set by subclasses.
     * Use {@link CancellableEvent#setCancelled(boolean)} if the event is cancellable.
     */
    boolean cancelled = false;
}
