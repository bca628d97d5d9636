package de.elvanex.mlcore.event.listener;

import de.elvanex.mlcore.event.MoonlightEvent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that can be used to listen for events.
 *
 * A method with this annotation needs to be registered via the
 * <code>MoonlightEventBus.register(this);</code> call. A registered object
 * will listen for the events until it is unregistered.
 * If registered as <code>MoonlightEventBus.register(YourClass.class);</code>,
 * you MUST ensure the method to be static.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MoonlightEventSubscribe {

    /**
     * States what event the annotated method will listen to.
     *
     * @return the event class to look for
     */
    Class<? extends MoonlightEvent> value();
}
