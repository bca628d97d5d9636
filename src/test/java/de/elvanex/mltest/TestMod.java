/*
 * Declares a small test mod's registry entries, data attachments, biomes and config, and its
 * init() subscribes listeners on MoonlightEventBus that append what they observe to the shared
 * EVENTS list for tests to read. The static entries are built when the class initializes, before
 * init() runs. REGISTER collects the item, block, entity, block entity and widget entries, and the
 * register listener hands every MoonlightRegisterEvent to it once for each of six registry keys.
 * Later listeners read RUBY_BLOCK, GOLEM and CHEST through get(). The config and packets fields
 * stay null until the config registration and common setup events arrive.
 */
package de.elvanex.mltest;

import com.mojang.serialization.Codec;

import de.elvanex.mlcore.blockentity.BlockEntityWithInventoryBase;
import de.elvanex.mlcore.config.MoonlightConfigFile;
import de.elvanex.mlcore.config.key.ConfigKey;
import de.elvanex.mlcore.config.key.ValueConstraint;
import de.elvanex.mlcore.config.key.ValueDefinition;
import de.elvanex.mlcore.core.MlCoreRegistries;
import de.elvanex.mlcore.data.DataAttachment;
import de.elvanex.mlcore.dt.DataAttachmentType;
import de.elvanex.mlcore.event.MoonlightEvent;
import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.event.RegistryCreationEvent;
import de.elvanex.mlcore.event.listener.MoonlightEventSubscribe;
import de.elvanex.mlcore.events.ConfigEvent;
import de.elvanex.mlcore.events.ConfigRegistrationEvent;
import de.elvanex.mlcore.events.EntityAttributeEvent;
import de.elvanex.mlcore.events.MoonlightRegisterEvent;
import de.elvanex.mlcore.events.ResourceReloadableListenerAdditionEvent;
import de.elvanex.mlcore.events.client.RendererRegistrationEvent;
import de.elvanex.mlcore.events.client.ShaderRegistrationEvent;
import de.elvanex.mlcore.events.lifecycle.ClientLifecycleEvent;
import de.elvanex.mlcore.events.lifecycle.CommonSetupEvent;
import de.elvanex.mlcore.events.lifecycle.ServerLifecycleEvent;
import de.elvanex.mlcore.registry.Register;
import de.elvanex.mlcore.registry.RegistryEntry;
import de.elvanex.mlcore.util.IdentifiablePreparableResourceListener;
import de.elvanex.mlcore.worldgen.MlDimensionType;
import de.elvanex.mlcore.worldgen.biome.BiomeAdditionEvent;
import de.elvanex.mlcore.worldgen.biome.MlBiome;
import de.elvanex.mlcore.worldgen.surface.SurfaceRuleManager;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.material.Fluids;

/**
 * A small mod that uses mlcore's API the way mods do; both stand-in loaders load it beside mlcore. It records what it
 * sees in EVENTS for the tests to read.
 */
public final class TestMod {
    public static final String MOD_ID = "mltest";
    /**
     * Copy-on-write so tests can read or iterate it while listeners, including reload and packet
     * handlers, keep appending; entries keep their order of arrival.
     */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    /**
     * Both custom registries are created in the RegistryCreationEvent listener in init(), and GEAR
     * and BOLT are filed under them.
     */
    public static final ResourceKey<Registry<Widget>> WIDGETS = ResourceKey.createRegistryKey(id("widgets"));
    public static final ResourceKey<Registry<Widget>> DEFAULTED_WIDGETS = ResourceKey.createRegistryKey(id("defaulted_widgets"));

    /**
     * Counts calls of RUBY's item factory, so a test can see how many times the item was actually
     * constructed.
     */
    public static final AtomicInteger RUBY_CREATIONS = new AtomicInteger();
    public static final TestRegister REGISTER = new TestRegister();
    /**
     * The factory increments RUBY_CREATIONS on each call, and the properties step sets a stack
     * size of 16.
     */
    public static final RegistryEntry<Item, Item> RUBY = REGISTER.item("ruby", properties -> {
        RUBY_CREATIONS.incrementAndGet();
        return new Item(properties);
    }).properties(properties -> properties.stacksTo(16)).buildAndRegister();
    public static final RegistryEntry<Block, Block> RUBY_BLOCK = REGISTER.block("ruby_block", Block::new).buildAndRegister();
    public static final RegistryEntry<EntityType<?>, EntityType<Golem>> GOLEM = REGISTER.entity("golem",
            () -> EntityType.Builder.of(Golem::new, MobCategory.CREATURE).build("golem")).buildAndRegister();
    /**
     * The builder calls RUBY_BLOCK.get(), so this supplier can only run once the block entry has
     * its value; Chest's constructor likewise reads CHEST.get().
     */
    public static final RegistryEntry<BlockEntityType<?>, BlockEntityType<Chest>> CHEST = REGISTER.blockEntity("chest",
            () -> BlockEntityType.Builder.of(Chest::new, RUBY_BLOCK.get()).build()).buildAndRegister();
    public static final RegistryEntry<Widget, Widget> GEAR = REGISTER.generic(WIDGETS, "gear", () -> new Widget("gear")).buildAndRegister();
    /**
     * BOLT goes into DEFAULTED_WIDGETS, whose default key id("bolt") is this entry's own id,
     * mltest:bolt.
     */
    public static final RegistryEntry<Widget, Widget> BOLT = REGISTER.generic(DEFAULTED_WIDGETS, "bolt", () -> new Widget("bolt")).buildAndRegister();

    /**
     * MANA is persisted with Codec.INT, starts at 10, is copied on death and is synced as a
     * VAR_INT; NOTE has a persistent codec but no initial value, and SCRATCH has an initial value
     * "new" but no persistent codec.
     */
    public static final DataAttachment<Integer> MANA = DataAttachment.builder(id("mana"),
            builder -> builder.persistent(Codec.INT).initialValue(() -> 10).copyOnDeath(true).sync(ByteBufCodecs.VAR_INT));
    public static final DataAttachment<String> NOTE = DataAttachment.builder(id("note"), builder -> builder.persistent(Codec.STRING));
    public static final DataAttachment<String> SCRATCH = DataAttachment.builder(id("scratch"), builder -> builder.initialValue(() -> "new"));

    /**
     * Built with the other attachment API; RANK has codec INT and default 1, TITLE a codec but no
     * default, and both are registered by id at the end of init().
     */
    public static final DataAttachmentType<Integer> RANK = DataAttachmentType.<Integer>builder().codec(Codec.INT).defaultValue(() -> 1).build();
    public static final DataAttachmentType<String> TITLE = DataAttachmentType.<String>builder().codec(Codec.STRING).build();

    /**
     * Climate.parameters takes temperature, humidity, continentalness, erosion, depth, weirdness
     * and offset, so this point is temperature 0.5, humidity 0.5 and continentalness 0.3; build
     * gets null as its first argument here, where VOID_GARDENS passes Biomes.END_HIGHLANDS.
     */
    public static final MlBiome CRYSTAL_PLAINS = MlBiome.builder().biomeDimension(MlDimensionType.OVERWORLD)
            .parameterPoint(List.of(Climate.parameters(0.5F, 0.5F, 0.3F, 0.0F, 0.0F, 0.0F, 0.0F))).build(null, biome("crystal_plains"));
    public static final MlBiome ASH_FIELDS = MlBiome.builder().biomeDimension(MlDimensionType.NETHER)
            .parameterPoint(List.of(Climate.parameters(0.0F, 0.6F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F))).build(null, biome("ash_fields"));
    /**
     * The only biome given a weight (1000) and a non-null first build argument; its point sets
     * just erosion to 0.5.
     */
    public static final MlBiome VOID_GARDENS = MlBiome.builder().biomeDimension(MlDimensionType.END)
            .parameterPoint(List.of(Climate.parameters(0.0F, 0.0F, 0.0F, 0.5F, 0.0F, 0.0F, 0.0F))).weigh(1000).build(Biomes.END_HIGHLANDS, biome("void_gardens"));
    /**
     * Dirt's default state, handed to the overworld surface rule in init().
     */
    public static final BlockState MLTEST_SURFACE = Blocks.DIRT.defaultBlockState();

    /**
     * Assigned from getRight() of the config registration result; null until
     * ConfigRegistrationEvent fires.
     */
    public static Config config;
    /**
     * Created and bootstrapped in the CommonSetupEvent listener; null before that event.
     */
    public static TestPackets packets;

    /**
     * What the mod does when its loader starts it, on either loader.
     */
    static void init() {
        // Recorded before any listener is added, so it is always the first entry this method
        // writes.
        EVENTS.add("init");
        // Packet types are bootstrapped only at common setup, not during init().
        MoonlightEventBus.addListener(CommonSetupEvent.class, event -> {
            EVENTS.add("setup");
            packets = new TestPackets();
            packets.bootstrap();
        });
        // Logs "server " or "client " followed by the concrete event class's simple name, so tests
        // can tell lifecycle stages apart.
        MoonlightEventBus.addListener(ServerLifecycleEvent.class, event -> EVENTS.add("server " + event.getClass().getSimpleName()));
        MoonlightEventBus.addListener(ClientLifecycleEvent.class, event -> EVENTS.add("client " + event.getClass().getSimpleName()));
        MoonlightEventBus.addListener(RegistryCreationEvent.class, event -> {
            // WIDGETS gets an empty builder callback, so it is created with the builder's
            // defaults; DEFAULTED_WIDGETS also sets its default key.
            event.create(WIDGETS, builder -> {
            });
            event.create(DEFAULTED_WIDGETS, builder -> builder.defaultKey(id("bolt")));
        });
        // Every register event logs its registry location, e.g. "register minecraft:item", then is
        // passed to REGISTER once per key, six calls per event whatever registry the event is for.
        MoonlightEventBus.addListener(MoonlightRegisterEvent.class, event -> {
            EVENTS.add("register " + event.getRegistryType().location());
            REGISTER.onRegistration(Registries.ITEM, event);
            REGISTER.onRegistration(Registries.BLOCK, event);
            REGISTER.onRegistration(Registries.ENTITY_TYPE, event);
            REGISTER.onRegistration(Registries.BLOCK_ENTITY_TYPE, event);
            REGISTER.onRegistration(WIDGETS, event);
            REGISTER.onRegistration(DEFAULTED_WIDGETS, event);
        });
        // Config::new receives the file builder; the right side of the returned value is kept as
        // the Config instance.
        MoonlightEventBus.addListener(ConfigRegistrationEvent.class, event -> config = event.register(MOD_ID, MoonlightConfigFile.Side.COMMON, Config::new).getRight());
        // Logs e.g. "config " + event class simple name + " mltest" for this mod's file.
        MoonlightEventBus.addListener(ConfigEvent.class, event -> EVENTS.add("config " + event.getClass().getSimpleName() + " " + event.getConfigFile().modId()));
        // Gives GOLEM a max health of 30; GOLEM.get() is read only when the event fires, after
        // registration.
        MoonlightEventBus.addListener(EntityAttributeEvent.Creation.class,
                event -> event.createAttributes(GOLEM.get(), AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 30.0)));
        MoonlightEventBus.addListener(BiomeAdditionEvent.Overworld.class, event -> event.addBiome(CRYSTAL_PLAINS));
        MoonlightEventBus.addListener(BiomeAdditionEvent.Nether.class, event -> event.addBiome(ASH_FIELDS));
        MoonlightEventBus.addListener(BiomeAdditionEvent.TheEnd.class, event -> event.addBiome(VOID_GARDENS));
        // Added directly during init(), not from a listener, keyed by the mod id.
        SurfaceRuleManager.addOverworldSurfaceRule(MOD_ID, SurfaceRules.state(MLTEST_SURFACE));
        // One listener per pack type, with ids mltest:marker_data and mltest:marker_assets, since
        // vanilla's PackType directories are "data" and "assets".
        MoonlightEventBus.addListener(ResourceReloadableListenerAdditionEvent.class, event -> {
            event.addListener(PackType.SERVER_DATA, new ReloadListener(PackType.SERVER_DATA));
            event.addListener(PackType.CLIENT_RESOURCES, new ReloadListener(PackType.CLIENT_RESOURCES));
        });
        // The renderer factories ignore their context and build a fresh renderer on each call.
        MoonlightEventBus.addListener(RendererRegistrationEvent.EntityRenderer.class, event -> event.putRenderer(GOLEM.get(), context -> new GolemRenderer()));
        MoonlightEventBus.addListener(RendererRegistrationEvent.BlockEntityRenderer.class, event -> event.putRenderer(CHEST.get(), context -> new ChestRenderer()));
        MoonlightEventBus.addListener(RendererRegistrationEvent.BlockRenderLayer.class, event -> {
            event.addBlock(RUBY_BLOCK.get(), RenderType.cutout());
            event.addFluid(Fluids.WATER, RenderType.translucent());
        });
        MoonlightEventBus.addListener(ShaderRegistrationEvent.class, event -> {
            // register may throw IOException, which a listener lambda cannot throw, so it is
            // rethrown unchecked; the callback logs "shader " plus the shader's name.
            try {
                event.register(id("glow"), DefaultVertexFormat.POSITION, shader -> EVENTS.add("shader " + shader.getName()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // One subscriber is registered by class and one by instance; both handle CommonSetupEvent,
        // so each setup adds two subscriber entries.
        MoonlightEventBus.register(StaticSubscriber.class);
        MoonlightEventBus.register(new InstanceSubscriber());
        // Attachment types are registered straight into the registry during init(), not through
        // REGISTER.
        Registry.register(MlCoreRegistries.DATA_ATTACHMENT, id("rank"), RANK);
        Registry.register(MlCoreRegistries.DATA_ATTACHMENT, id("title"), TITLE);
    }

    /**
     * Builds ids in this mod's namespace, e.g. id("ruby") gives mltest:ruby.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * e.g. biome("ash_fields") gives the key mltest:ash_fields in Registries.BIOME.
     */
    private static ResourceKey<Biome> biome(String name) {
        return ResourceKey.create(Registries.BIOME, id(name));
    }

    /**
     * The type argument is the class itself, so builder methods inherited from Register can return
     * TestRegister.
     */
    public static final class TestRegister extends Register<TestRegister> {
        TestRegister() {
            super(MOD_ID);
        }
    }

    /**
     * Value type of both custom registries; as a record, two widgets with the same name are equal.
     */
    public record Widget(String name) {
    }

    /**
     * Registered through its class, so its listener is static.
     */
    public static final class StaticSubscriber {
        /**
         * The parameter is the base MoonlightEvent while the annotation names CommonSetupEvent, so
         * the log holds the concrete event's class name.
         */
        @MoonlightEventSubscribe(CommonSetupEvent.class)
        static void onSetup(MoonlightEvent event) {
            EVENTS.add("static subscriber " + event.getClass().getSimpleName());
        }
    }

    /**
     * Registered through an object.
     */
    public static final class InstanceSubscriber {
        @MoonlightEventSubscribe(CommonSetupEvent.class)
        void onSetup(CommonSetupEvent event) {
            EVENTS.add("instance subscriber " + event.getClass().getSimpleName());
        }
    }

    /**
     * Each field is assigned inside a key callback of the builder, not directly by the
     * constructor.
     */
    public static final class Config {
        public ConfigKey<Integer> speed;
        public ConfigKey<Boolean> enabled;
        public ConfigKey<List<Integer>> levels;
        public ConfigKey<Mode> mode;

        /**
         * "general" holds speed (integer in the closed range 1 to 10, default 5) and enabled
         * (default true); "advanced" holds levels (integer list, default [1, 2]) and mode (enum,
         * default FAST).
         */
        Config(MoonlightConfigFile.Builder builder) {
            builder.category("general", category -> category
                    .<Integer>configKey("speed", key -> speed = key.descriptionLine("How fast the widgets turn")
                            .define(ValueDefinition.builder(ValueDefinition.INTEGER_TYPE).constraint(ValueConstraint.closedInterval(1, 10)).build(5)).build())
                    .<Boolean>configKey("enabled", key -> enabled = key.define(ValueDefinition.builder(ValueDefinition.BOOLEAN_TYPE).build(true)).build()));
            builder.category("advanced", category -> category
                    .<List<Integer>>configKey("levels", key -> levels = key.define(ValueDefinition.builder(ValueDefinition.listType(ValueDefinition.INTEGER_TYPE)).build(List.of(1, 2))).build())
                    .<Mode>configKey("mode", key -> mode = key.define(ValueDefinition.builder(ValueDefinition.enumType(Mode.class)).build(Mode.FAST)).build()));
        }
    }

    public enum Mode {
        FAST, SAFE
    }

    /**
     * Reads data/mltest/marker.txt (or the assets one) each time its resources reload.
     */
    public record ReloadListener(PackType type) implements IdentifiablePreparableResourceListener {
        /**
         * Gives mltest:marker_data or mltest:marker_assets, so the two listeners have distinct
         * ids.
         */
        @Override
        public ResourceLocation getFabricId() {
            return id("marker_" + type.getDirectory());
        }

        /**
         * The file is read at once on the calling thread, before waiting on the barrier, so no
         * work is split between preparation and apply; a missing marker.txt makes orElseThrow
         * throw NoSuchElementException. A data file holding "hello\n" logs "reloaded data hello".
         */
        @Override
        public CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager, Executor backgroundExecutor, Executor gameExecutor) {
            try (InputStream in = manager.getResource(id("marker.txt")).orElseThrow().open()) {
                EVENTS.add("reloaded " + type.getDirectory() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return barrier.wait(null);
        }
    }

    public static final class Golem extends LivingEntity {
        public Golem(EntityType<Golem> type, Level level) {
            super(type, level);
        }

        /**
         * Saving writes kind = "golem", so loading that data back logs "golem loaded golem".
         */
        @Override
        protected void addAdditionalSaveData(CompoundTag compound) {
            compound.putString("kind", "golem");
        }

        @Override
        protected void readAdditionalSaveData(CompoundTag compound) {
            EVENTS.add("golem loaded " + compound.getString("kind"));
        }
    }

    public static final class Chest extends BlockEntityWithInventoryBase {
        public Chest(BlockPos pos, BlockState state) {
            // Reads CHEST.get() on every construction, so no Chest can be made before the CHEST
            // entry has its value.
            super(CHEST.get(), pos, state, 3);
        }
    }

    /**
     * Overrides nothing; the renderer listeners just need an instance to return.
     */
    public static final class GolemRenderer implements net.minecraft.client.renderer.entity.EntityRenderer<Golem> {
    }

    public static final class ChestRenderer implements net.minecraft.client.renderer.blockentity.BlockEntityRenderer<Chest> {
    }

    /**
     * Private so the class holds only static state and is never instantiated.
     */
    private TestMod() {
    }
}
