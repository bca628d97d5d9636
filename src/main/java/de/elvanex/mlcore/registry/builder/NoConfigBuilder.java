/*
 * Builder for entries with no settings of their own: createValue returns whatever the supplied
 * factory gives, and naming, registering and the parent all come from AbstractBuilder.
 */
package de.elvanex.mlcore.registry.builder;

import de.elvanex.mlcore.registry.Register;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class NoConfigBuilder<R, T extends R, P> extends AbstractBuilder<R, T, P, NoConfigBuilder<R, T, P>> {

    private final Supplier<T> valueFactory;

    public NoConfigBuilder(ResourceKey<? extends Registry<R>> registryKey, Register<?> owner, BuilderCallback builderCallback, String name, P parent, Supplier<T> valueFactory) {
        super(registryKey, owner, builderCallback, name, parent);
        this.valueFactory = valueFactory;
    }

    @Override
    public T createValue() {
        return this.valueFactory.get();
    }
}
