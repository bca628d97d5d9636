/*
 * Contract for a fluent registry-entry builder: the self type S lets chained setters return the
 * concrete builder, and the parent P is returned to continue an outer chain. The builder also
 * serves as a supplier of its entry by looking it up in the owner.
 */
package de.elvanex.mlcore.registry.builder;

import de.elvanex.mlcore.registry.Register;
import de.elvanex.mlcore.registry.RegistryEntry;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface EntryBuilder<R, T extends R, P, S extends EntryBuilder<R, T, P, S>> extends Supplier<RegistryEntry<R, T>> {

    RegistryEntry<R, T> buildAndRegister();

    String name();

    Register<?> owner();

    ResourceKey<? extends Registry<R>> registryKey();

    P parent();

    default P registerAndGetParent() {
        this.buildAndRegister();
        return this.parent();
    }

    @SuppressWarnings("unchecked")
    default S self() {
        return (S) this;
    }

    default T getEntry() {
        return this.get().value();
    }

    @Override
    default RegistryEntry<R, T> get() {
        // Looks the entry up by registry key and name rather than keeping the result of
        // buildAndRegister.
        return this.owner().<R, T>get(this.registryKey(), this.name()).candidate();
    }

    interface BuilderCallback {
        <R, T extends R> RegistryEntry<R, T> createEntry(Register<?> owner, ResourceKey<R> key, Supplier<T> factory);
    }
}
