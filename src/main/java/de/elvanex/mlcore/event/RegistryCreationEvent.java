/*
 * Collects the registries that listeners create while this event is fired. Each create call builds
 * a RegistryBuilder for the key, passes it to the caller to configure, then builds and registers
 * it and records the result. getRegistries later hands the records out as an immutable snapshot.
 */
package de.elvanex.mlcore.event;

import com.google.common.collect.ImmutableList;

import de.elvanex.mlcore.registry.RegistryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.ApiStatus;

public class RegistryCreationEvent extends MoonlightEvent {
    private final List<Registry<?>> registries = new ArrayList<>();

    @ApiStatus.Internal
    public RegistryCreationEvent() {

    }

    public <T> Registry<T> create(ResourceKey<? extends Registry<T>> registryKey, Consumer<RegistryBuilder<T>> registryBuilderOutput) {
        RegistryBuilder<T> builder = RegistryBuilder.builder(registryKey);

        registryBuilderOutput.accept(builder);

        Registry<T> registry = builder.buildAndRegister();

        // Registries are recorded in the order of create calls, which is the order the bus runs
        // its listeners.
        registries.add(registry);

        return registry;
    }

    public List<Registry<?>> getRegistries() {
        return ImmutableList.copyOf(registries);
    }
}
