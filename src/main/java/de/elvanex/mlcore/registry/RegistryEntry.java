/*
 * Lazily resolves a registry value from a supplier and caches it, keyed by a `ResourceKey` and the
 * `Register` that owns it. The first `get` runs the supplier once and releases it; later calls
 * return the cached value.
 */
package de.elvanex.mlcore.registry;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryEntry<R, T extends R> implements Supplier<T> {

    private final Register<?> owner;
    private final ResourceKey<R> id;

    private boolean initialized = false;
    private Supplier<T> initialValue;
    private T cachedValue;

    public RegistryEntry(final Register<?> owner, final ResourceKey<R> id, final Supplier<T> initialValue) {
        this.owner = owner;
        this.id = id;
        this.initialValue = initialValue;
    }

    @Override
    public T get() {
        if (!this.initialized) {
            this.cachedValue = this.initialValue.get();
            // The supplier is released after its single call, so it is never run twice.
            this.initialValue = null;
            // A `null` result throws here, before `initialized` is set, so no `null` value is ever
            // cached.
            if (this.cachedValue == null) {
                throw new IllegalStateException("Tried to cache value of entry '%s' but it still is null".formatted(id));
            }
            this.initialized = true;
        }
        return this.cachedValue;
    }

    public T value() {
        return this.get();
    }

    public ResourceKey<? extends Registry<R>> registryKey() {
        return id.registryKey();
    }

    public ResourceKey<R> id() {
        return id;
    }

    public Register<?> owner() {
        return owner;
    }
}
