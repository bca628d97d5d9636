// Stand-in for Fabric API's Event: callbacks registered in order, called together through the invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> handlers = new ArrayList<>();
    private T invoker;

    Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        update();
    }

    public T invoker() {
        return invoker;
    }

    public synchronized void register(T listener) {
        // A null listener is simply added here; Fabric API's event throws when given null.
        handlers.add(listener);
        update();
    }

    @SuppressWarnings("unchecked")
    private void update() {
        invoker = invokerFactory.apply(handlers.toArray((T[]) Array.newInstance(type, 0)));
    }
}
