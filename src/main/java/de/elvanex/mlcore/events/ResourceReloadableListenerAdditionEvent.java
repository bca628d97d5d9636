/*
 * Event that collects custom resource reload listeners in a separate list per pack type;
 * addListener appends to the list for the given type, and getListeners returns that same mutable
 * list in insertion order.
 */
package de.elvanex.mlcore.events;

import de.elvanex.mlcore.event.MoonlightEvent;
import de.elvanex.mlcore.util.IdentifiablePreparableResourceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.PackType;

public final class ResourceReloadableListenerAdditionEvent extends MoonlightEvent {
    private final Map<PackType, List<IdentifiablePreparableResourceListener>> listeners;

    public ResourceReloadableListenerAdditionEvent() {
        // Only these two lists are created up front; a pack type without a list gets null from the
        // map, so addListener throws a NullPointerException and getListeners returns null.
        this.listeners = new HashMap<>();
        this.listeners.put(PackType.CLIENT_RESOURCES, new ArrayList<>());
        this.listeners.put(PackType.SERVER_DATA, new ArrayList<>());
    }

    /**
     * Add the custom resource reload listener
     *
     * @param packType the pack type
     * @param listener the custom reload listener
     */
    public void addListener(PackType packType, IdentifiablePreparableResourceListener listener) {
        this.listeners.get(packType).add(listener);
    }

    public List<IdentifiablePreparableResourceListener> getListeners(PackType packType) {
        return this.listeners.get(packType);
    }
}
