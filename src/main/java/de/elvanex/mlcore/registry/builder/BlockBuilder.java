/*
 * Builds a block for the block registry from a properties object: a supplier gives the starting
 * properties, the collected callbacks change them in the order they were added, and the factory
 * turns the result into the block. The setters only record suppliers and functions and return the
 * builder for chaining; nothing is built until createValue.
 */
package de.elvanex.mlcore.registry.builder;

import de.elvanex.mlcore.registry.Register;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

@SuppressWarnings("UnusedReturnValue")
public class BlockBuilder<T extends Block, P> extends AbstractBuilder<Block, T, P, BlockBuilder<T, P>> {

    private final Function<BlockBehaviour.Properties, T> blockFactory;
    /**
     * Used unless initialProperties is called, and a later initialProperties call replaces the
     * supplier instead of chaining onto it as properties does.
     */
    private Supplier<BlockBehaviour.Properties> initialProperties = BlockBehaviour.Properties::of;
    /**
     * Starts as the identity, so with no properties call the initial properties reach the factory
     * unchanged.
     */
    private Function<BlockBehaviour.Properties, BlockBehaviour.Properties> propertiesCallback = Function.identity();

    public BlockBuilder(Register<?> owner, BuilderCallback builderCallback, String name, P parent, Function<BlockBehaviour.Properties, T> factory) {
        super(Registries.BLOCK, owner, builderCallback, name, parent);
        this.blockFactory = factory;
    }

    public BlockBuilder<T, P> initialProperties(Supplier<BlockBehaviour.Properties> properties) {
        this.initialProperties = properties;
        return this;
    }

    public BlockBuilder<T, P> properties(Function<BlockBehaviour.Properties, BlockBehaviour.Properties> propertiesCallback) {
        // Callbacks are chained with andThen, so each call adds to the ones before it.
        this.propertiesCallback = this.propertiesCallback.andThen(propertiesCallback);
        return this;
    }

    @Override
    public T createValue() {
        // The initial properties come first, then every callback, then the block factory.
        BlockBehaviour.Properties properties = this.initialProperties.get();
        // After properties(a) then properties(b), this yields b(a(initial)).
        properties = this.propertiesCallback.apply(properties);
        return this.blockFactory.apply(properties);
    }
}
