/*
 * Client-side events that collect rendering registrations into per-event maps: one maps entity
 * types to renderer providers, one maps block entity types to renderer providers, and one maps
 * blocks and fluids to render types. Each put or add method rejects null arguments before storing
 * anything. A later call for the same key replaces the earlier value. Each getter returns an
 * immutable snapshot copy, so entries added after reading are not seen by the caller.
 */
package de.elvanex.mlcore.events.client;

import com.google.common.collect.ImmutableMap;

import de.elvanex.mlcore.event.MoonlightEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.ApiStatus;

public sealed class RendererRegistrationEvent extends MoonlightEvent
        permits RendererRegistrationEvent.BlockEntityRenderer,
        RendererRegistrationEvent.BlockRenderLayer,
        RendererRegistrationEvent.EntityRenderer {
    /**
     * Private, so the only subclasses are the three nested final classes listed in the permits
     * clause.
     */
    private RendererRegistrationEvent() {
    }

    public static final class EntityRenderer extends RendererRegistrationEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers;

        @ApiStatus.Internal
        public EntityRenderer() {
            // Plain HashMap, so providers come out of the getter in no fixed order and each entity
            // type holds at most one provider.
            providers = new HashMap<>();
        }

        /**
         * Assign a {@link EntityRendererProvider} for the given entity type.
         */
        public <T extends Entity> void putRenderer(EntityType<T> entityType, EntityRendererProvider<T> renderer) {
            // Both checks run before the put, so a null argument throws without changing the map;
            // the generic T ties the provider to the entity type's class, which the map's wildcard
            // types then drop.
            Objects.requireNonNull(entityType, "Can't put renderer to null entity type");
            Objects.requireNonNull(renderer, "Can't put null renderer to entity type");
            this.providers.put(entityType, renderer);
        }

        public Map<EntityType<?>, EntityRendererProvider<?>> getRendererProviders() {
            // ImmutableMap.copyOf takes a snapshot; later putRenderer calls are not reflected in a
            // map already returned.
            return ImmutableMap.copyOf(this.providers);
        }
    }

    public static final class BlockEntityRenderer extends RendererRegistrationEvent {
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers;

        @ApiStatus.Internal
        public BlockEntityRenderer() {
            providers = new HashMap<>();
        }

        /**
         * Assign a {@link BlockEntityRendererProvider} for the given block entity type.
         */
        public <T extends BlockEntity> void putRenderer(BlockEntityType<T> blockEntityType, BlockEntityRendererProvider<T> renderer) {
            Objects.requireNonNull(blockEntityType, "Can't put renderer to null entity type");
            Objects.requireNonNull(renderer, "Can't put null renderer to entity type");
            // A second call for the same block entity type overwrites the earlier provider without
            // warning.
            this.providers.put(blockEntityType, renderer);
        }

        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> getRendererProviders() {
            return ImmutableMap.copyOf(this.providers);
        }
    }

    public static final class BlockRenderLayer extends RendererRegistrationEvent {
        @Deprecated(since = "2.4.19")
        private final Map<Block, RenderType> blockRenderTypes;
        /**
         * Holds one render type per fluid; adding a fluid again replaces its type.
         */
        private final Map<Fluid, RenderType> fluidRenderType;

        @ApiStatus.Internal
        public BlockRenderLayer() {
            this.blockRenderTypes = new HashMap<>();
            this.fluidRenderType = new HashMap<>();
        }

        /**
         * Assign a {@link RenderType} for the given block.
         */
        @Deprecated(since = "2.4.19")
        public void addBlock(Block block, RenderType renderType) {
            Objects.requireNonNull(block, "Can't set render type to a null block");
            Objects.requireNonNull(renderType, "Can't set null render type to block");
            this.blockRenderTypes.put(block, renderType);
        }

        /**
         * Assign a {@link RenderType} for the given blocks.
         */
        @Deprecated(since = "2.4.19")
        public void addBlocks(Collection<Block> blocks, RenderType renderType) {
            // Each block goes through addBlock, so a null element throws partway through and the
            // blocks before it stay registered.
            for (Block block : blocks) {
                addBlock(block, renderType);
            }
        }

        /**
         * Assign a {@link RenderType} for the given fluid.
         */
        public void addFluid(Fluid fluid, RenderType renderType) {
            Objects.requireNonNull(fluid, "Can't set render type to a null fluid");
            Objects.requireNonNull(renderType, "Can't set null render type to fluid");
            this.fluidRenderType.put(fluid, renderType);
        }

        /**
         * Assign a {@link RenderType} for the given list of fluids.
         */
        public void addFluids(Collection<Fluid> fluids, RenderType renderType) {
            // As with blocks, a null fluid throws after the earlier fluids were already stored,
            // all sharing the one render type.
            for (Fluid fluid : fluids) {
                addFluid(fluid, renderType);
            }
        }

        @Deprecated(since = "2.4.19")
        public Map<Block, RenderType> getBlockRenderTypes() {
            return ImmutableMap.copyOf(this.blockRenderTypes);
        }

        public Map<Fluid, RenderType> getFluidRenderType() {
            // Returns a copy, so callers cannot add fluids through the returned map.
            return ImmutableMap.copyOf(this.fluidRenderType);
        }
    }
}
