/*
 * Builds an item at createValue time by taking a properties object, running it through the
 * accumulated callbacks and giving the result to the item factory.
 */
package de.elvanex.mlcore.registry.builder;

import de.elvanex.mlcore.registry.Register;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

@SuppressWarnings("UnusedReturnValue")
public class ItemBuilder<T extends Item, P> extends AbstractBuilder<Item, T, P, ItemBuilder<T, P>> {

    private final Function<Item.Properties, T> itemFactory;
    /**
     * Replaced by initialProperties; by default each build starts from a fresh Item.Properties.
     */
    private Supplier<Item.Properties> initialProperties = Item.Properties::new;
    private Function<Item.Properties, Item.Properties> propertiesCallback = Function.identity();

    public ItemBuilder(Register<?> owner, BuilderCallback builderCallback, String name, P parent, Function<Item.Properties, T> factory) {
        super(Registries.ITEM, owner, builderCallback, name, parent);
        this.itemFactory = factory;
    }

    public ItemBuilder<T, P> initialProperties(Supplier<Item.Properties> properties) {
        this.initialProperties = properties;
        return this;
    }

    public ItemBuilder<T, P> properties(Function<Item.Properties, Item.Properties> propertiesCallback) {
        // Callbacks chain in call order: properties(a) then properties(b) applies a, then b, to
        // the initial properties.
        this.propertiesCallback = this.propertiesCallback.andThen(propertiesCallback);
        return this;
    }

    @Override
    public T createValue() {
        Item.Properties properties = this.initialProperties.get();
        properties = this.propertiesCallback.apply(properties);
        return this.itemFactory.apply(properties);
    }
}
