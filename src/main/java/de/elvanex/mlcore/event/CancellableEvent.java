package de.elvanex.mlcore.event;

/**
 * Implementors must extend MoonlightEvent; both default methods cast this to it and otherwise
 * throw ClassCastException.
 */
public interface CancellableEvent {
    /**
     * Sets the cancelled state of the event.
     *
     * @param cancelled {@code true} to cancel the event, {@code false} to uncancel it.
     */
    default void setCancelled(boolean cancelled) {
        ((MoonlightEvent) this).cancelled = cancelled;
    }

    default boolean isCancelled() {
        return ((MoonlightEvent) this).cancelled;
    }
}
