/*
 * Event raised for one registry at a time: it holds that registry and its key, and each register
 * call takes effect only when the caller's key equals that key. Callers can therefore call
 * register for every registry kind and let mismatches fall through silently.
 */
package de.elvanex.mlcore.events;

import de.elvanex.mlcore.event.MoonlightEvent;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class MoonlightRegisterEvent extends MoonlightEvent {
    private final ResourceKey<? extends Registry<?>> registryType;
    private final Registry<?> registry;


    public MoonlightRegisterEvent(ResourceKey<? extends Registry<?>> registryType, Registry<?> registry) {
        this.registryType = registryType;
        this.registry = registry;
    }

    public <T> void register(ResourceKey<? extends Registry<T>> registryType, ResourceLocation name, Supplier<T> valueSupplier) {
        if (this.registryType.equals(registryType)) {
            // The supplier is invoked only when the keys match, so values meant for other
            // registries are never constructed during this event.
            Registry.register((Registry<T>) this.registry, name, valueSupplier.get());
        }
    }

    public <T> void register(ResourceKey<? extends Registry<T>> registryType, Consumer<RegisterHelper<T>> output) {
        if (this.registryType.equals(registryType)) {
            output.accept((name, value) -> Registry.register((Registry<T>) this.registry, name, value));
        }
    }


    public ResourceKey<? extends Registry<?>> getRegistryType() {
        return registryType;
    }

    public Registry<?> getRegistry() {
        return registry;
    }

    @Nullable
    public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
        // Compares the keys by reference, unlike register, which uses equals; a mismatch returns
        // null.
        return key == this.registryType ? (Registry<T>) this.registry : null;
    }

    public interface RegisterHelper<T> {
        void register(ResourceLocation name, T value);

        /**
         * Convenience overload that registers under the key's location.
         */
        default void register(ResourceKey<T> key, T value) {
            this.register(key.location(), value);
        }
    }
}
