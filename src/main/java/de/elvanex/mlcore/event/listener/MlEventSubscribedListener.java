package de.elvanex.mlcore.event.listener;

import de.elvanex.mlcore.event.MoonlightEvent;

import java.lang.reflect.Method;
import java.util.function.Consumer;

/**
 * The event class comes from the annotation, not the method's parameter type, and it alone decides
 * which events are delivered.
 */
public class MlEventSubscribedListener implements MlEventListener {
    private final Consumer<MoonlightEvent> invoker;
    private final Class<? extends MoonlightEvent> eventClass;

    /**
     * Constructs a new listener for methods annotated with {@link MoonlightEventSubscribe}.
     *
     * @param method The method to listen for events.
     * @param annotation The annotation containing the event class.
     * @param target The target (instance or state-less) to listen on.
     */
    public MlEventSubscribedListener(Method method, MoonlightEventSubscribe annotation, Object target) {
        this.eventClass = annotation.value();

        // The failure is wrapped again with the method, and register stops at the first method
        // that cannot be adapted.
        try {
            // Create the invoker for the event listener
            this.invoker = EventListenerFactory.create(method, target);
        } catch (RuntimeException e) {
            // Wrap the exception with the method for better debugging
            throw new RuntimeException("Failed to create listener for method: " + method, e);
        }
    }

    @Override
    public void invoke(MoonlightEvent event) {
        invoker.accept(event);
    }

    @Override
    public Class<? extends MoonlightEvent> eventClass() {
        return eventClass;
    }
}
