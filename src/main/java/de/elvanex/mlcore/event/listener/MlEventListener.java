package de.elvanex.mlcore.event.listener;

import de.elvanex.mlcore.event.MoonlightEvent;

/**
 * Represents an event listener that can be invoked with a {@link MoonlightEvent}
 * and knows which type of event it listens to.
 */
public interface MlEventListener {

    /**
     * Invokes this listener with the given {@link MoonlightEvent}.
     * Implementations should handle the event here.
     *
     * @param event The event to process
     */
    void invoke(MoonlightEvent event);

    /**
     * Returns the class of events that this listener handles.
     * Used to determine if the listener should be notified for a specific event type.
     *
     * @return The {@link Class} of the event type
     */
    Class<? extends MoonlightEvent> eventClass();
}
