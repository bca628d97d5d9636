package de.elvanex.mlcore.event;

import de.elvanex.mlcore.event.listener.ConsumerEventListener;
import de.elvanex.mlcore.event.listener.MlEventListener;
import de.elvanex.mlcore.event.listener.MlEventSubscribedListener;
import de.elvanex.mlcore.event.listener.MoonlightEventSubscribe;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static bus. Listeners are grouped under a key: a registered object, a Class for static
 * listeners, or an event class for lambda listeners.
 */
public class MoonlightEventBus {
    private static final Logger LOGGER = LogManager.getLogger();

    private static final Object lock = new Object();
    /**
     * Keys are matched by equals/hashCode. Stored arrays are replaced and never changed in place,
     * so a snapshot taken by fire stays stable.
     */
    private static final Map<Object, MlEventListener[]> LISTENERS = new HashMap<>();

    /**
     * Fires an event to all suitable listeners.
     *
     * @param event The event to fire.
     * @param <T> The type of event, extending {@link MoonlightEvent}.
     * @return The event object after firing.
     */
    public static <T extends MoonlightEvent> T fire(T event) {
        Objects.requireNonNull(event, "Can't fire a null event");

        // Use a toArray style to grab a copy, so further (de)registers don't throw ConcurrentModificationException
        MlEventListener[][] listeners;
        synchronized (lock) {
            listeners = LISTENERS.values().toArray(new MlEventListener[0][]);
        }

        // Keys are visited in HashMap order, so no order holds between keys. Within one key,
        // listeners run in the order they were appended.
        for (MlEventListener[] consumers : listeners) {
            for (MlEventListener listener : consumers) {
                // isInstance also matches subclasses, so a listener for MoonlightEvent receives
                // every event.
                if (listener.eventClass().isInstance(event)) {
                    // Only call listeners if the event isn't cancelled, or the event isn't cancellable
                    if (!(event instanceof CancellableEvent c) || !c.isCancelled()) {
                        // Cancellation is checked again before each listener, so a listener that
                        // cancels skips all later ones. An exception thrown here leaves fire and
                        // skips the rest.
                        listener.invoke(event);
                    }
                }
            }
        }

        return event;
    }

    /**
     * Registers any {@link MoonlightEventSubscribe} methods on the provided target object.
     * The target can be an object instance or a {@link Class} instance for static methods.
     *
     * @param target The object or class to register listeners for.
     */
    public static void register(Object target) {
        Objects.requireNonNull(target, "Tried to register null target");

        // If the target is instance of Class, then the target is a state-less class (static method)
        boolean isStatic = target instanceof Class<?>;
        // With a Class target, the Class object is passed as the receiver, so annotated methods on
        // it must be static.
        Class<?> clazz = isStatic ? (Class<?>) target : target.getClass();

        int foundListeners = 0;
        // The check and the additions hold the lock together, so a target registered from two
        // threads at once gets its listeners once.
        synchronized (lock) {
            // Silently ignore duplicate registrations
            if (LISTENERS.containsKey(target))
                return;

            // getDeclaredMethods includes private methods but not inherited ones, so listeners
            // declared in superclasses are not found.
            for (Method m : clazz.getDeclaredMethods()) {
                if (m.isAnnotationPresent(MoonlightEventSubscribe.class)) {
                    MoonlightEventSubscribe listenerInfo = m.getAnnotation(MoonlightEventSubscribe.class);
                    if (listenerInfo == null)
                        throw new IllegalStateException("Null listener info on listener method.");

                    // If creation throws, register stops here, and listeners already added for this
                    // target stay registered.
                    MlEventListener listener = new MlEventSubscribedListener(m, listenerInfo, target);
                    registerListener(target, listener);

                    foundListeners++;
                }
            }
        }

        // When none are found, no key is added, so a later register call for the same target scans
        // it again.
        LOGGER.info("Found a total of {} listeners on target: {}", foundListeners, clazz.getSimpleName());
    }

    /**
     * Unregisters all listeners for the provided target object.
     *
     * @param target The object or class whose listeners should be unregistered.
     */
    public static void unregister(Object target) {
        Objects.requireNonNull(target, "Can't un-register null target");

        synchronized (lock) {
            if (!LISTENERS.containsKey(target))
                return;

            // Lambda listeners are keyed by event class, so unregister(SomeEvent.class) removes all of
            // them for that class.
            LISTENERS.remove(target);
        }
    }

    /**
     * Adds a lambda-based event listener.
     *
     * @param eventClass The class of the event to listen for.
     * @param eventConsumer The consumer (lambda) to execute when the event is fired.
     * @param <T> The type of event.
     */
    public static <T extends MoonlightEvent> void addListener(Class<T> eventClass, Consumer<T> eventConsumer) {
        // The unchecked cast below only holds because fire calls the consumer only for instances
        // of eventClass.
        Objects.requireNonNull(eventClass, "Can't add listener with null event class");
        Objects.requireNonNull(eventConsumer, "Can't add null listener");

        // Consumer listeners are keyed by their event class
        registerListener(eventClass, new ConsumerEventListener(eventClass, (Consumer<MoonlightEvent>) eventConsumer));
    }

    /**
     * Creates an empty array for a new key, then appends one listener by copying.
     */
    private static void registerListener(Object target, MlEventListener listener) {
        Objects.requireNonNull(listener, "tried to pass null listener");

        synchronized (lock) {
            if (!LISTENERS.containsKey(target))
                LISTENERS.put(target, new MlEventListener[0]);

            // Grow a copy of the array inside the lock and swap it in
            MlEventListener[] listeners = Arrays.copyOf(LISTENERS.get(target), LISTENERS.get(target).length + 1);
            listeners[listeners.length - 1] = listener;
            LISTENERS.put(target, listeners);
        }
    }

    // no instantiation
    private MoonlightEventBus() {}
}
