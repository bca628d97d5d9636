/*
 * Base block entity that owns an item handler and saves it with the parent's data. The handler is
 * written into the same tag after the superclass has saved, and read back after the superclass has
 * loaded.
 */
package de.elvanex.mlcore.blockentity;

import de.elvanex.mlcore.util.ItemStackHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntityWithInventoryBase extends BlockEntityBase {

    private final ItemStackHandler itemStackHandler;

    public BlockEntityWithInventoryBase(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState, int containerSize) {
        super(pType, pPos, pBlockState);

        // The handler is created once, from this block entity and the requested slot count; the
        // final field means it is never replaced.
        this.itemStackHandler = new ItemStackHandler(this, containerSize);
    }

    public ItemStackHandler getItemStackHandler() {
        return this.itemStackHandler;
    }

    @Override
    protected void saveAdditional(CompoundTag pTag, HolderLookup.Provider pRegistries) {
        super.saveAdditional(pTag, pRegistries);

        this.itemStackHandler.serializeToNBT(pTag);
    }

    @Override
    protected void loadAdditional(CompoundTag pTag, HolderLookup.Provider pRegistries) {
        super.loadAdditional(pTag, pRegistries);

        this.itemStackHandler.deserializeFromNBT(pTag);
    }
}
