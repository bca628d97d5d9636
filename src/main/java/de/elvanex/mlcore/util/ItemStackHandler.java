/*
 * Holds the item slots of one block entity and the per-slot maximum that caps later inserts into a
 * filled slot. insertItem and extractItem move counts between the caller's stack or a player's
 * inventory and a slot, and unless they return early they end by calling setChangedAndDispatch on
 * the owning block entity. serializeToNBT and deserializeFromNBT write and read the same compound
 * under one key, restoring items, counts, maximums and size.
 */
package de.elvanex.mlcore.util;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import de.elvanex.mlcore.blockentity.BlockEntityBase;

import java.util.Collections;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A fixed-size slot inventory for a block entity. A slot's maximum is recorded when an empty slot
 * is first filled, is saved with the slot, and is forgotten when that slot is emptied.
 */
public final class ItemStackHandler {
    /**
     * Key of the compound that holds the whole inventory inside the block entity's tag.
     */
    private static final String MLCORE_INVENTORY_NBT = "mlcore:inventory";
    private final BlockEntityBase blockEntityBase;
    /**
     * Upper bound for checkValidIndex and the save loop; deserializeFromNBT overwrites it with the
     * stored size.
     */
    private int size;
    /**
     * Slot index to maximum count; insertItem adds an entry when it fills an empty slot, loading
     * adds one per listed slot, and extractItem removes it when it empties the slot.
     */
    private final Map<Integer, Integer> stacksMaximumMap;

    private final NonNullList<ItemStack> itemContainer;

    public ItemStackHandler(BlockEntityBase blockEntityBase, int size) {
        Preconditions.checkArgument(size > 0, "Can't create item stack handler with empty size (0), it should be greater than 0");

        this.blockEntityBase = blockEntityBase;
        this.size = size;

        this.itemContainer = NonNullList.withSize(size, ItemStack.EMPTY);
        this.stacksMaximumMap = Maps.newHashMapWithExpectedSize(size);
    }

    /**
     * Only non-empty slots are written, each as its index, item id, count and maximum. Any other
     * data on a stack is not stored.
     */
    public void serializeToNBT(CompoundTag baseTag) {
        ListTag result = new ListTag();
        for (int i = 0; i < this.size; i++) {
            ItemStack stack = this.itemContainer.get(i);

            if (!stack.isEmpty()) {
                CompoundTag item = new CompoundTag();

                item.putInt("index", i);
                item.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                item.putInt("count", stack.getCount());
                item.putInt("maximum", this.getStackMaxSize(i));

                result.add(item);
            }
        }

        CompoundTag nbt = new CompoundTag();

        nbt.put("items", result);
        nbt.putInt("size", this.size);

        baseTag.put(MLCORE_INVENTORY_NBT, nbt);
    }

    public void deserializeFromNBT(CompoundTag baseTag) {
        // Without the tag, the current contents stay unchanged. Slots that the tag does not list
        // are emptied.
        if (!baseTag.contains(MLCORE_INVENTORY_NBT)) {
            return;
        }
        Collections.fill(this.itemContainer, ItemStack.EMPTY);
        this.stacksMaximumMap.clear();

        CompoundTag nbt = baseTag.getCompound(MLCORE_INVENTORY_NBT);
        this.size = nbt.getInt("size");

        // Only compound entries are read.
        ListTag items = nbt.getList("items", Tag.TAG_COMPOUND);

        for (int i = 0; i < items.size(); i++) {
            CompoundTag compound = items.getCompound(i);
            int index = compound.getInt("index");
            ResourceLocation itemId = ResourceLocation.parse(compound.getString("id"));
            int count = compound.getInt("count");

            // Starts from the item's default instance, so only the item and count written by
            // serializeToNBT come back.
            ItemStack stack = BuiltInRegistries.ITEM.get(itemId).getDefaultInstance();
            stack.setCount(count);

            this.itemContainer.set(index, stack);
            this.stacksMaximumMap.put(index, compound.getInt("maximum"));
        }
    }

    public void insertItem(int index, ItemStack stack) {
        this.insertItem(index, stack, stack.getCount());
    }

    public void insertItem(int index, ItemStack stack, int count) {
        // A maximum of 64 is used when none is given.
        this.insertItem(index, stack, count, 64);
    }

    /**
     * Returns before any index check when the stack is empty or count is not positive. The
     * caller's stack shrinks by what goes in; a slot holding a different item takes nothing, yet
     * the block entity is still marked changed.
     */
    public void insertItem(int index, ItemStack stack, int count, int maximum) {
        if (stack.isEmpty() || count <= 0) {
            return;
        }

        this.checkValidIndex(index);
        Preconditions.checkArgument(maximum > 0, "Maximum stack size must be positive");

        ItemStack existingStack = this.itemContainer.get(index);
        if (!existingStack.isEmpty()) {
            // For a filled slot the maximum argument is ignored and the slot's recorded maximum
            // applies.
            if (ItemStack.isSameItem(existingStack, stack)) {
                this.stackOnStackIfPossible(index, existingStack, stack, count);
            }
        } else {
            // Example: stack of 50, count 40, maximum 32 gives 32 in the slot and 18 left in the
            // caller's stack.
            int maxInsert = Math.min(Math.min(stack.getCount(), maximum), count);
            // A copy keeps the slot from sharing the caller's stack, which is shrunk next.
            ItemStack newStack = stack.copy();
            newStack.setCount(maxInsert);
            this.itemContainer.set(index, newStack);
            this.stacksMaximumMap.put(index, maximum);
            stack.shrink(maxInsert);
        }

        this.blockEntityBase.setChangedAndDispatch();
    }

    public void extractItem(Player player, int index) {
        this.extractItem(player, index, 1);
    }

    public void extractItem(Player player, int index, int count) {
        this.checkValidIndex(index);
        Preconditions.checkArgument(count > 0, "Cannot extract zero or negative items");

        ItemStack existing = this.itemContainer.get(index);
        if (existing.isEmpty()) {
            return;
        }

        // Example: asking for 16 from a slot of 10 takes 10.
        int actualExtract = Math.min(count, existing.getCount());
        ItemStack extracted = existing.copy();
        extracted.setCount(actualExtract);

        // The player's inventory shrinks the copy by what it takes, and the slot shrinks by the
        // same amount. What does not fit stays in the slot.
        player.getInventory().add(extracted);
        // Example: if 5 are offered and 2 remain on the copy, the slot loses 3.
        existing.shrink(actualExtract - extracted.getCount());
        if (existing.isEmpty()) {
            this.itemContainer.set(index, ItemStack.EMPTY);
            // Forgetting the maximum lets the next insert into this slot record a new one.
            this.stacksMaximumMap.remove(index);
        }

        this.blockEntityBase.setChangedAndDispatch();
    }

    /**
     * Example: maximum 64, slot 60, given 10 fills the slot to 64 and leaves 6 in the given stack;
     * a slot already at or over its maximum takes nothing.
     */
    private void stackOnStackIfPossible(int index, ItemStack existing, ItemStack given, int insertCount) {
        int givenCount = Math.min(given.getCount(), insertCount);
        int existingCount = existing.getCount();
        // The slot's maximum was recorded by an earlier insert into the empty slot, or read with
        // the slot from NBT.
        int maxStackSize = this.getStackMaxSize(index);

        if ((givenCount + existingCount) <= maxStackSize) {
            existing.setCount(existingCount + givenCount);
            given.shrink(givenCount);
        } else {
            int canAdd = maxStackSize - existingCount;
            if (canAdd > 0) {
                existing.setCount(maxStackSize);
                given.shrink(canAdd);
            }
        }
    }

    public ItemStack get(int index) {
        // Returns the stored stack itself, so changes made to it skip setChangedAndDispatch and
        // the maximum map.
        return this.itemContainer.get(index);
    }

    private int getStackMaxSize(int index) {
        return this.stacksMaximumMap.get(index);
    }

    private void checkValidIndex(int index) {
        if (index < 0 || index >= this.size) {
            throw new RuntimeException("Index for item stack handler must be greater than 0 and less than " + this.size);
        }
    }
}
