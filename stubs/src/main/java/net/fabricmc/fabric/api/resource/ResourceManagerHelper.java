// Stand-in for Fabric API's ResourceManagerHelper: the reload listeners added to the game's resources of one pack type.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.PackType;

public final class ResourceManagerHelper {
    private static final Map<PackType, ResourceManagerHelper> HELPERS = new EnumMap<>(PackType.class);

    private final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

    public static synchronized ResourceManagerHelper get(PackType type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        // A repeated id throws here, whereas Fabric API logs a warning and skips the listener.
        if (listeners.stream().anyMatch(added -> added.getFabricId().equals(listener.getFabricId()))) {
            throw new IllegalStateException("Tried to register resource reload listener " + listener.getFabricId() + " twice!");
        }
        listeners.add(listener);
    }

    public List<IdentifiableResourceReloadListener> getListeners() {
        return List.copyOf(listeners);
    }
}
