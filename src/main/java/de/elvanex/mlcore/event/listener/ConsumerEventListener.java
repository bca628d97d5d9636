/*
 * Adapts a plain Consumer to MlEventListener by pairing it with the event class the bus checks
 * before calling it.
 */
package de.elvanex.mlcore.event.listener;

import de.elvanex.mlcore.event.MoonlightEvent;

import java.util.function.Consumer;

public class ConsumerEventListener implements MlEventListener {
    private final Class<? extends MoonlightEvent> eventClass;
    private final Consumer<MoonlightEvent> listener;


    public ConsumerEventListener(Class<? extends MoonlightEvent> eventClass, Consumer<MoonlightEvent> listener) {
        this.eventClass = eventClass;
        this.listener = listener;
    }

    @Override
    public void invoke(MoonlightEvent event) {
        // The bus has already checked eventClass().isInstance(event), so the consumer gets an
        // event of its own type.
        listener.accept(event);
    }

    @Override
    public Class<? extends MoonlightEvent> eventClass() {
        return eventClass;
    }
}
