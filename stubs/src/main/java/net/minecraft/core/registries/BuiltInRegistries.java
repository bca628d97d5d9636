// Stand-in for Minecraft's BuiltInRegistries: the static registries, themselves registered in the root registry.
package net.minecraft.core.registries;

import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.material.Fluid;

public class BuiltInRegistries {
    private static final WritableRegistry<WritableRegistry<?>> WRITABLE_REGISTRY = new MappedRegistry<>(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")), Lifecycle.stable());
    public static final Registry<? extends Registry<?>> REGISTRY = WRITABLE_REGISTRY;

    /**
     * These registries are made without intrusive holders here, while the game's block, fluid and
     * item registries use them.
     */
    public static final DefaultedMappedRegistry<Block> BLOCK = register(new DefaultedMappedRegistry<>("air", Registries.BLOCK, Lifecycle.stable(), false));
    public static final DefaultedMappedRegistry<Fluid> FLUID = register(new DefaultedMappedRegistry<>("empty", Registries.FLUID, Lifecycle.stable(), false));
    public static final DefaultedMappedRegistry<Item> ITEM = register(new DefaultedMappedRegistry<>("air", Registries.ITEM, Lifecycle.stable(), false));
    /**
     * This is a plain registry here, so an unknown id gives null, while the game's entity type
     * registry falls back to pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = register(new MappedRegistry<>(Registries.ENTITY_TYPE, Lifecycle.stable()));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = register(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE, Lifecycle.stable()));
    public static final Registry<Attribute> ATTRIBUTE = register(new MappedRegistry<>(Registries.ATTRIBUTE, Lifecycle.stable()));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = register(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE, Lifecycle.stable()));
    public static final Registry<ArmorMaterial> ARMOR_MATERIAL = register(new MappedRegistry<>(Registries.ARMOR_MATERIAL, Lifecycle.stable()));
    public static final Registry<MapCodec<? extends SurfaceRules.RuleSource>> MATERIAL_RULE = register(new MappedRegistry<>(Registries.MATERIAL_RULE, Lifecycle.stable()));

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T, R extends WritableRegistry<T>> R register(R registry) {
        WRITABLE_REGISTRY.register((ResourceKey) registry.key(), registry, RegistrationInfo.BUILT_IN);
        return registry;
    }
}
