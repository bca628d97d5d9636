/*
 * Base for builders that describe one registry entry: it keeps the registry key, owning register,
 * entry callback, name and parent given at construction, and subclasses supply only createValue.
 * buildAndRegister asks the owner to turn the registry key and name into an entry key, then hands
 * the callback that key with createValue as a supplier, so the value is not created here.
 */
package de.elvanex.mlcore.registry.builder;

import de.elvanex.mlcore.registry.Register;
import de.elvanex.mlcore.registry.RegistryEntry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public abstract class AbstractBuilder<R, T extends R, P, S extends AbstractBuilder<R, T, P, S>> implements EntryBuilder<R, T, P, S> {

    private final ResourceKey<? extends Registry<R>> registryKey;
    private final Register<?> owner;
    /**
     * Decides how the key and value factory become a stored entry.
     */
    private final BuilderCallback builderCallback;

    private final String name;
    private final P parent;

    protected AbstractBuilder(ResourceKey<? extends Registry<R>> registryKey, Register<?> owner, BuilderCallback builderCallback, String name, P parent) {
        this.registryKey = registryKey;
        this.owner = owner;
        this.builderCallback = builderCallback;
        this.name = name;
        this.parent = parent;
    }

    public abstract T createValue();

    @Override
    public RegistryEntry<R, T> buildAndRegister() {
        ResourceKey<R> id = this.owner.toId(this.registryKey, this.name);
        return this.builderCallback.createEntry(this.owner, id, this::createValue);
    }

    @Override
    public String name() {
        return this.name;
    }

    @Override
    public Register<?> owner() {
        return this.owner;
    }

    @Override
    public ResourceKey<? extends Registry<R>> registryKey() {
        return this.registryKey;
    }

    @Override
    public P parent() {
        return this.parent;
    }
}
