// Stand-in for Minecraft's Inventory: a player's 36 main slots; stacks in it are represented by the player.
package net.minecraft.world.entity.player;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/**
 * Only the 36 main slots exist here, with no armor or offhand slots, so nothing is saved under
 * those slot numbers.
 */
public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        stack.setEntityRepresentation(player);
        items.set(slot, stack);
    }

    /**
     * Merges into stacks of the same item, then fills empty slots; true when any of the stack was taken.
     */
    public boolean add(ItemStack stack) {
        // The game also checks item components and tries the selected hotbar slot first, while
        // these loops go by slot order and item alone.
        int before = stack.getCount();
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack existing = items.get(i);
            if (!existing.isEmpty() && ItemStack.isSameItem(existing, stack)) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                setItem(i, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
        }
        return stack.getCount() < before;
    }

    public ListTag save(ListTag list, HolderLookup.Provider registries) {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) {
                CompoundTag slot = new CompoundTag();
                slot.putByte("Slot", (byte) i);
                list.add(items.get(i).save(registries, slot));
            }
        }
        return list;
    }

    public void load(ListTag list, HolderLookup.Provider registries) {
        for (int i = 0; i < items.size(); i++) {
            items.set(i, ItemStack.EMPTY);
        }
        for (Tag tag : list) {
            CompoundTag slot = (CompoundTag) tag;
            ItemStack.parse(registries, slot).ifPresent(stack -> setItem(slot.getByte("Slot") & 255, stack));
        }
    }
}
