/*
 * Builds a vanilla registry for a given key, choosing a plain or a defaulted mapped registry
 * depending on whether a default key was set. Settings are applied through chained setters before
 * `buildAndRegister` constructs the registry with a stable lifecycle.
 */
package de.elvanex.mlcore.registry;

import com.mojang.serialization.Lifecycle;

import javax.annotation.Nullable;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Creates a custom registry, defaulted when a default key is set.
 *
 * @param <R> entry type
 */
public class RegistryBuilder<R> {

    public static <R> RegistryBuilder<R> builder(final ResourceKey<? extends Registry<R>> registryKey) {
        return new RegistryBuilder<>(registryKey);
    }

    private final ResourceKey<? extends Registry<R>> registryKey;
    /**
     * Stays `null` unless one of the `defaultKey` setters is called; `null` selects the plain
     * registry.
     */
    private @Nullable ResourceLocation defaultKey;
    private boolean hasIntrusiveHolders = false;

    private RegistryBuilder(final ResourceKey<? extends Registry<R>> registryKey) {
        this.registryKey = registryKey;
    }

    /**
     * Only the location of the key is kept; its registry part is ignored.
     */
    public RegistryBuilder<R> defaultKey(final ResourceKey<R> defaultKey) {
        return defaultKey(defaultKey.location());
    }

    public RegistryBuilder<R> defaultKey(final ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
        return this;
    }

    public RegistryBuilder<R> hasIntrusiveHolders(final boolean hasIntrusiveHolders) {
        this.hasIntrusiveHolders = hasIntrusiveHolders;
        return this;
    }

    public Registry<R> buildAndRegister() {
        // With default `mymod:empty` the defaulted registry receives the string `"mymod:empty"` as
        // its default name; without one, a plain `MappedRegistry` is built.
        return defaultKey == null
                ? new MappedRegistry<>(registryKey, Lifecycle.stable(), hasIntrusiveHolders)
                : new DefaultedMappedRegistry<>(defaultKey.toString(), registryKey, Lifecycle.stable(), hasIntrusiveHolders);
    }
}
