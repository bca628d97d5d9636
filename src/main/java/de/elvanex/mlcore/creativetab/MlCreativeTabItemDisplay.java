package de.elvanex.mlcore.creativetab;

import java.util.Set;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/**
 * Items added in bootstrap come first, in call order. Every item left in the set is appended
 * afterwards.
 */
public abstract class MlCreativeTabItemDisplay implements CreativeModeTab.DisplayItemsGenerator {
    private CreativeModeTab.Output output;
    private final Set<ItemLike> items;

    public MlCreativeTabItemDisplay(Set<ItemLike> items) {
        this.items = items;
    }

    protected abstract void bootstrap();

    @Override
    public void accept(CreativeModeTab.ItemDisplayParameters itemDisplayParameters, CreativeModeTab.Output output) {
        // output must be set before bootstrap, because add writes to it.
        this.output = output;
        this.bootstrap();

        this.items.forEach(output::accept);
    }

    protected void add(ItemLike item){
        // Removing the entry for the same item keeps the trailing forEach from emitting it a second
        // time, also when the set holds it in another form (a block's item for the block). This
        // changes the set passed to the constructor.
        this.items.removeIf(entry -> entry.asItem() == item.asItem());
        output.accept(item);
    }

    protected void addItem(ItemStack stack){
        // The stack itself is shown, with its count and components.
        this.items.removeIf(entry -> entry.asItem() == stack.getItem());
        output.accept(stack);
    }

    protected void addBlock(Block block){
        this.add(block);
    }
}
