package de.elvanex.mlcore.registry;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import de.elvanex.mlcore.events.MoonlightRegisterEvent;
import de.elvanex.mlcore.registry.builder.BlockBuilder;
import de.elvanex.mlcore.registry.builder.EntryBuilder;
import de.elvanex.mlcore.registry.builder.ItemBuilder;
import de.elvanex.mlcore.registry.builder.NoConfigBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A moonlight compatible deferred registry. Offers easier setup and registration of content to moonlight for Minecraft and adapts nicely to dev's needs.
 *
 * @param <S> The owner, match the implementing class!
 */
@SuppressWarnings("unchecked")
public class Register<S extends Register<S>> {

    /**
     * Creates a new register instance for a mod. This is highly recommended to do within the main package.
     *
     * <p>You don't have to worry about the generics. Kotlin will interpret these too and smart cast correctly:</p>
     *
     * <p>{@code val REGISTER = Register.create("registry_id")}
     * <p>{@code companion object {
     *     @JvmField
     *     val REGISTER: Register<SELF_REFERENCING_CLASS>>
     * }}
     *
     * <p> you don't need to specify the generic of the class, this is only needed when using java.
     */
    public static <S extends Register<S>> Register<S> create(final String modId) {
        return new Register<>(modId);
    }

    /**
     * Keyed by registry key and path only, so two entries with the same path in the same registry
     * collide even though modId would namespace them.
     */
    private final Table<ResourceKey<? extends Registry<?>>, String, Registration<?, ?>> registrationsTable = HashBasedTable.create();

    private final String modId;
    /**
     * Shared by every currentName-based overload; it stays null until object(String) is called and
     * keeps the last name afterwards.
     */
    private String currentName;

    protected Register(final String modId) {
        this.modId = modId;
    }

    /**
     * Called when registrations are handled in the moonlight lifecycle.
     */
    public <R> void onRegistration(final ResourceKey<? extends Registry<R>> registryKey, final MoonlightRegisterEvent moonlightRegisterEvent) {
        // Forwards only the registrations stored under this registry key; keys with no
        // registrations do nothing.
        registrationsTable.row(registryKey).values().forEach(reg -> reg.onRegistration(moonlightRegisterEvent));
    }

    /**
     * Starts the creation of a new registry object
     *
     * @param name the unique name and identifier
     */
    public S object(final String name) {
        // Only records the name; nothing is stored until a builder created afterwards calls back
        // into accept.
        currentName = name;
        return self();
    }

    // region Objects

    /**
     * Starts the creation of a new item with a {@link Element parent item} object. The element parent can be used to group item variants: crie_blocks -> crimson_planks
     *
     * @param parent      the parent instance, p.e a wood type for the leaves.
     * @param name        the unique name and identifier
     * @param itemFactory the factory to be used to create the item
     */
    public <T extends Item, P> ItemBuilder<T, P> item(final P parent, final String name, final Function<Item.Properties, T> itemFactory) {
        // Passes this rather than self(); both refer to the same instance because S must be the
        // implementing class.
        return entry(name, callback -> new ItemBuilder<>(this, callback, name, parent, itemFactory));
    }

    /**
     * Starts the creation of a new item with the register object as parent.
     *
     * @param name        the unique name and identifier
     * @param itemFactory the factory to be used to create the item
     */
    public <T extends Item> ItemBuilder<T, S> item(final String name, final Function<Item.Properties, T> itemFactory) {
        return item(self(), name, itemFactory);
    }

    /**
     * Starts the creation of a new item with the current {@link Register#currentName() name} as unique name and identifier.
     *
     * @param parent      the parent instance, p.e a wood type for the leaves.
     * @param itemFactory the factory to be used to create the item
     */
    public <T extends Item, P> ItemBuilder<T, P> item(final P parent, final Function<Item.Properties, T> itemFactory) {
        return item(parent, this.currentName(), itemFactory);
    }

    /**
     * Starts the creation of a new item with the current {@link Register#currentName() name} as unique name and identifier and the register object as parent.
     *
     * @param itemFactory the factory to be used to create the item
     */
    public <T extends Item> ItemBuilder<T, S> item(final Function<Item.Properties, T> itemFactory) {
        return item(self(), itemFactory);
    }

    /**
     * Starts the creation of a new block with a {@link Element parent item} object. The element parent can be used to group block variants: crie_blocks -> crimson_planks
     *
     * @param parent       the parent instance, p.e a wood type for the leaves.
     * @param name         the unique name and identifier
     * @param blockFactory the factory to be used to create the block
     */
    public <T extends Block, P> BlockBuilder<T, P> block(final P parent, final String name, final Function<BlockBehaviour.Properties, T> blockFactory) {
        return entry(name, callback -> new BlockBuilder<>(self(), callback, name, parent, blockFactory));
    }

    /**
     * Starts the creation of a new block with the current {@link Register#currentName name} as unique name and identifier.
     *
     * @param parent       the parent instance, p.e a wood type for the leaves.
     * @param blockFactory the factory to be used to create the block
     */
    public <T extends Block, P> BlockBuilder<T, P> block(final P parent, final Function<BlockBehaviour.Properties, T> blockFactory) {
        return block(parent, this.currentName(), blockFactory);
    }

    /**
     * Starts the creation of a new block with the register object as parent.
     *
     * @param name         the unique name and identifier
     * @param blockFactory the factory to be used to create the block
     */
    public <T extends Block> BlockBuilder<T, S> block(final String name, final Function<BlockBehaviour.Properties, T> blockFactory) {
        return block(self(), name, blockFactory);
    }

    /**
     * Starts the creation of a new block with the current {@link Register#currentName name} as unique name and identifier and the register object as parent.
     *
     * @param blockFactory the factory to be used to create the block
     */
    public <T extends Block> BlockBuilder<T, S> block(final Function<BlockBehaviour.Properties, T> blockFactory) {
        return block(currentName(), blockFactory);
    }

    /**
     * Starts the creation of a new entity with a {@link Element parent item} object. The element parent can be used to group entity variants: crie_blocks -> crimson_planks
     *
     * @param parent        the parent instance, p.e a wood type for the leaves.
     * @param name          the unique name and identifier
     * @param entityFactory the factory to be used to create the entity
     */
    public <T extends Entity, P> NoConfigBuilder<EntityType<?>, EntityType<T>, P> entity(final P parent, final String name, final Supplier<EntityType<T>> entityFactory) {
        return entry(name, callback -> new NoConfigBuilder<>(Registries.ENTITY_TYPE, self(), callback, name, parent, entityFactory));
    }

    /**
     * Starts the creation of a new entity with a {@link Element parent item} object and the current {@link Register#currentName name} as unique name and identifier.
     *
     * @param parent        the parent instance, p.e a wood type for the leaves.
     * @param entityFactory the factory to be used to create the entity
     */
    public <T extends Entity, P> NoConfigBuilder<EntityType<?>, EntityType<T>, P> entity(final P parent, final Supplier<EntityType<T>> entityFactory) {
        return entity(parent, currentName(), entityFactory);
    }

    /**
     * Starts the creation of a new entity with the register object as parent.
     *
     * @param name          the unique name and identifier
     * @param entityFactory the factory to be used to create the entity
     */
    public <T extends Entity> NoConfigBuilder<EntityType<?>, EntityType<T>, S> entity(final String name, final Supplier<EntityType<T>> entityFactory) {
        return entity(self(), name, entityFactory);
    }

    /**
     * <p>Starts the creation of a new entity with the current {@link Register#currentName name} as unique name and identifier and the register object as parent.
     *
     * @param entityFactory the factory to be used to create the entity
     */
    public <T extends Entity> NoConfigBuilder<EntityType<?>, EntityType<T>, S> entity(final Supplier<EntityType<T>> entityFactory) {
        return entity(currentName(), entityFactory);
    }

    /**
     * Starts the creation of a new block entity with a {@link Element parent item} object. The element parent can be used to group block entity variants: crie_blocks -> crimson_planks
     *
     * @param parent        the parent instance, p.e a wood type for the leaves.
     * @param name          the unique name and identifier
     * @param entityFactory the factory to be used to create the block entity
     */
    public <T extends BlockEntity, P> NoConfigBuilder<BlockEntityType<?>, BlockEntityType<T>, P> blockEntity(final P parent, final String name, final Supplier<BlockEntityType<T>> entityFactory) {
        return entry(name, callback -> new NoConfigBuilder<>(Registries.BLOCK_ENTITY_TYPE, self(), callback, name, parent, entityFactory));
    }

    /**
     * Starts the creation of a new block entity with a {@link Element parent item} object and the current {@link Register#currentName name} as unique name and identifier.
     *
     * @param parent        the parent instance, p.e a wood type for the leaves.
     * @param entityFactory the factory to be used to create the block entity
     */
    public <T extends BlockEntity, P> NoConfigBuilder<BlockEntityType<?>, BlockEntityType<T>, P> blockEntity(final P parent, final Supplier<BlockEntityType<T>> entityFactory) {
        return blockEntity(parent, currentName(), entityFactory);
    }

    /**
     * Starts the creation of a new block entity with the register object as parent.
     *
     * @param name          the unique name and identifier
     * @param entityFactory the factory to be used to create the block entity
     */
    public <T extends BlockEntity> NoConfigBuilder<BlockEntityType<?>, BlockEntityType<T>, S> blockEntity(final String name, final Supplier<BlockEntityType<T>> entityFactory) {
        return blockEntity(self(), name, entityFactory);
    }

    /**
     * Starts the creation of a new block entity with the current {@link Register#currentName name} as unique name and identifier and the register object as parent.
     *
     * @param entityFactory the factory to be used to create the block entity
     */
    public <T extends BlockEntity> NoConfigBuilder<BlockEntityType<?>, BlockEntityType<T>, S> blockEntity(final Supplier<BlockEntityType<T>> entityFactory) {
        return blockEntity(currentName(), entityFactory);
    }

    /**
     * Starts the creation of a new object with the creator as parent and the current {@link #currentName()}
     *
     * @param registryKey  key to register the entry to.
     * @param valueFactory the factory to be used to create the object
     */
    public <R, T extends R> NoConfigBuilder<R, T, S> generic(final ResourceKey<? extends Registry<R>> registryKey, final Supplier<T> valueFactory) {
        return generic(registryKey, currentName(), valueFactory);
    }

    /**
     * Starts the creation of a new object with the creator as parent
     *
     * @param registryKey  key to register the entry to.
     * @param name         the unique name and identifier
     * @param valueFactory the factory to be used to create the object
     */
    public <R, T extends R> NoConfigBuilder<R, T, S> generic(final ResourceKey<? extends Registry<R>> registryKey, final String name, final Supplier<T> valueFactory) {
        return generic(registryKey, self(), name, valueFactory);
    }

    /**
     * Starts the creation of a new object with the current {@link #currentName()}
     *
     * @param registryKey  key to register the entry to.
     * @param parent       the parent instance, p.e a wood type for the leaves.
     * @param valueFactory the factory to be used to create the object
     */
    public <R, T extends R, P> NoConfigBuilder<R, T, P> generic(final ResourceKey<? extends Registry<R>> registryKey, final P parent, final Supplier<T> valueFactory) {
        return generic(registryKey, parent, currentName(), valueFactory);
    }

    /**
     * Starts the creation of a new generic object
     *
     * @param registryKey  key to register the entry to.
     * @param parent       the parent instance, p.e a wood type for the leaves.
     * @param name         the unique name and identifier
     * @param valueFactory the factory to be used to create the object
     */
    public <R, T extends R, P> NoConfigBuilder<R, T, P> generic(final ResourceKey<? extends Registry<R>> registryKey, final P parent, final String name, final Supplier<T> valueFactory) {
        // Every object kind funnels through entry, so all of them reach the table by way of
        // accept.
        return entry(name, callback -> new NoConfigBuilder<>(registryKey, self(), callback, name, parent, valueFactory));
    }

    /**
     * Starts the creation of a new object with the current {@link #currentName()}
     *
     * @param factory the factory to be used to create the object
     */
    public <R, T extends R, P, S2 extends EntryBuilder<R, T, P, S2>> S2 entry(final BiFunction<String, EntryBuilder.BuilderCallback, S2> factory) {
        // currentName() is read when the builder is created; a later object(String) call does not
        // rename a builder already in progress.
        return entry(currentName(), callback -> factory.apply(currentName(), callback));
    }

    /**
     * Starts the creation of a new generic object
     *
     * @param name    the unique name and identifier
     * @param factory the factory to be used to create the object
     */
    public <R, T extends R, P, S2 extends EntryBuilder<R, T, P, S2>> S2 entry(final String name, final Function<EntryBuilder.BuilderCallback, S2> factory) {
        // The builder gets accept as its callback and is returned unstored; nothing reaches the
        // table unless the builder invokes that callback. The name argument is not used here.
        return factory.apply(this::accept);
    }

    /**
     * Called when the object {@link EntryBuilder builder} is finished. Stores it in the {@link Register#registrationsTable} and rejects duplicated entries.
     */
    protected <R, T extends R> RegistryEntry<R, T> accept(final Register<?> owner, final ResourceKey<R> id, final Supplier<T> supplier) {
        // The supplier is wrapped but not called here, so creating the value stays deferred until
        // the entry is first read.
        final Registration<R, T> registration = new Registration<>(owner, id, supplier);
        // A path already used in that registry is refused before anything is stored, so the
        // table keeps the first registration.
        if (registrationsTable.contains(id.registryKey(), id.location().getPath())) {
            throw new IllegalStateException("Duplicated entry: " + id);
        }
        registrationsTable.put(id.registryKey(), id.location().getPath(), registration);
        // The returned entry is the same object the table holds, so reading it later yields the
        // value registered through onRegistration.
        return registration.candidate();
    }

    /**
     * Looks up an object previously declared by corresponding id.
     */
    public <R, T extends R> Registration<R, T> get(final ResourceKey<? extends Registry<R>> registryKey, final String name) {
        // Returns null when nothing was declared under that registry key and name. The cast is
        // unchecked, so the caller's T must match the declared type.
        return (Registration<R, T>) registrationsTable.get(registryKey, name);
    }

    /**
     * Creates the resource key for the given name within this mod's namespace.
     */
    public <R> ResourceKey<R> toId(final ResourceKey<? extends Registry<R>> registryKey, final String name) {
        // modId becomes the namespace and name the path, e.g. modId "mymod" with name "ruby" gives
        // "mymod:ruby".
        return ResourceKey.create(registryKey, ResourceLocation.fromNamespaceAndPath(modId, name));
    }

    // endregion

    // region Utilities

    /**
     * The name set by the last {@link #object(String)} call.
     */
    public String currentName() {
        return currentName;
    }

    protected S self() {
        // Unchecked; correct only while S is the concrete class of this instance, as the type
        // parameter rule requires.
        return (S) this;
    }

    // endregion

    /**
     * Contains values defining objects. Is required for such registrations.
     *
     * @param <R> Value registry
     */
    public static class Registration<R, T extends R> {

        private final RegistryEntry<R, T> candidate;

        protected Registration(final Register<?> owner, final ResourceKey<R> id, Supplier<T> initialValue) {
            this.candidate = new RegistryEntry<>(owner, id, initialValue);
        }

        public void onRegistration(final MoonlightRegisterEvent moonlightRegisterEvent) {
            // Passes candidate::get instead of a value, so the factory runs when the event pulls
            // the supplier, and the cached result is shared with every holder of the entry.
            moonlightRegisterEvent.register(candidate.registryKey(), candidate.id().location(), candidate::get);
        }

        public RegistryEntry<R, T> candidate() {
            return candidate;
        }
    }
}
