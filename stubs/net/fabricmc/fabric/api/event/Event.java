// Stand-in for Fabric API's Event (net.fabricmc.fabric.api.event.Event): listeners in the order they
// registered, called through one invoker that the event's owner builds over them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** The invoker reads the live list, so listeners registered later are called too. */
    public Event(Function<List<T>, T> invokerOverListeners) {
        this.invoker = invokerOverListeners.apply(this.listeners);
    }

    public void register(T listener) {
        this.listeners.add(listener);
    }

    public T invoker() {
        return this.invoker;
    }
}
