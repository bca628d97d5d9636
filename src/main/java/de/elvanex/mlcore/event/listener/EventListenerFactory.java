package de.elvanex.mlcore.event.listener;

import de.elvanex.mlcore.event.MoonlightEvent;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Turns annotated methods into consumers backed by cached method handles adapted to a fixed
 * invocation type.
 */
public final class EventListenerFactory {

    // Cache for holding method handles for unique event handler callbacks
    // Keyed by Method objects for consistent identity and fast lookup
    private static final Map<Method, MethodHandle> CACHED_HANDLES = new ConcurrentHashMap<>();

    // Default lookup instance used to create unreflected method handles
    private static final MethodHandles.Lookup LOOKUP = MethodHandles.lookup();

    // Method type for static event handlers: (MoonlightEvent) -> void
    private static final MethodType STATIC_HANDLER = MethodType.methodType(void.class, MoonlightEvent.class);

    // Method type for instance event handlers: (Object, MoonlightEvent) -> void
    private static final MethodType INSTANCE_HANDLER = MethodType.methodType(void.class, Object.class, MoonlightEvent.class);

    /**
     * Builds an Consumer<MoonlightEvent> to invoke the provided method.
     * For static methods, the method handle is wrapped in a lambda that passes only the event.
     * For instance methods, the method handle is wrapped in a lambda to bind the target instance.
     *
     * @param callback Method to invoke
     * @param target Instance to invoke the callback with (ignored for static methods)
     * @return An Consumer<MoonlightEvent> instance
     */
    public static Consumer<MoonlightEvent> create(Method callback, Object target) {
        // Failures from handle creation, including setAccessible and unreflect errors, are wrapped
        // here once more.
        try {
            // Retrieve or create a method handle for the given method
            MethodHandle handle = getOrCreateHandle(callback);

            // Check if the method is static
            if (Modifier.isStatic(callback.getModifiers())) {
                // Static methods accept only the event
                return event -> {
                    try {
                        // The annotation's event class must fit the method's parameter type.
                        // Otherwise the cast inside the adapted handle fails on the first fire.
                        handle.invoke(event);
                    } catch (Throwable t) {
                        // Every throwable is wrapped unchecked. It propagates out of fire, so the
                        // remaining listeners for that event do not run.
                        throw new RuntimeException("Error invoking static event listener for method: " + callback, t);
                    }
                };
            }

            // Instance methods require the target so we wrap the handle to bind it
            return event -> {
                try {
                    // target is captured by the lambda and stays reachable as long as this
                    // listener is registered.
                    handle.invoke(target, event);
                } catch (Throwable t) {
                    // Wrap any exception thrown during invocation
                    throw new RuntimeException("Error invoking instance event listener for method: " + callback, t);
                }
            };
        } catch (Throwable t) {
            // Rethrow with meaningful message
            throw new RuntimeException("Failed to create event listener for method: " + callback, t);
        }
    }

    /**
     * Returns a cached MethodHandle for the given method or creates and caches a new one.
     * This reduces overhead for frequently used methods.
     *
     * @param method The method to retrieve or create a handle for
     * @return A MethodHandle bound to the callback
     */
    private static MethodHandle getOrCreateHandle(Method method) {
        // computeIfAbsent creates at most one handle per Method. If createHandle throws, nothing
        // is cached and the next call tries again.
        return CACHED_HANDLES.computeIfAbsent(method, EventListenerFactory::createHandle);
    }

    /**
     * Creates a MethodHandle from a reflected method.
     * The handle is adapted to a standard signature that accepts `(Object, MoonlightEvent)` for instance methods,
     * or `(MoonlightEvent)` for static ones.
     *
     * @param method The method to create a handle for
     * @return A MethodHandle of adapted invocation type
     */
    private static MethodHandle createHandle(Method method) {
        // asType requires exactly one parameter besides any receiver, reference-convertible from
        // MoonlightEvent. A non-void return value is dropped. Otherwise WrongMethodTypeException
        // is thrown.
        try {
            // Ensure the method is accessible
            method.setAccessible(true);

            // Unreflect the method to obtain a MethodHandle
            MethodHandle handle = LOOKUP.unreflect(method);

            // Determine if the method is static
            boolean isStatic = Modifier.isStatic(method.getModifiers());

            // Adapt the handle to match the required signature for invocation
            return handle.asType(isStatic ? STATIC_HANDLER : INSTANCE_HANDLER);
        } catch (ReflectiveOperationException e) {
            // Rethrow with contextual information
            throw new RuntimeException("Unable to unreflect method: " + method, e);
        }
    }
}
