/*
 * Lets item stacks keep attachments through NBT parse and save, and syncs their changes to the
 * client of the player holding them. A stack counts as held only when its entity representation is
 * a Player. Each sync hook looks that player up again, and without one the stack does not sync,
 * reports an empty registry access and cannot build a sync target. The target names the player by
 * UUID plus the main inventory slot holding this exact instance.
 */
package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.core.packet.MoonlightCorePacketDispatcher;
import de.elvanex.mlcore.core.packet.s2c.S2CDataAttachmentSync;
import de.elvanex.mlcore.data.holder.DataAttachmentHolderInternal;
import de.elvanex.mlcore.data.sync.DataAttachmentChange;
import de.elvanex.mlcore.data.sync.DataSyncTarget;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public class ItemStackDataAttachmentMixin implements DataAttachmentHolderInternal {

    @Inject(
            method = "parse(Lnet/minecraft/core/HolderLookup$Provider;Lnet/minecraft/nbt/Tag;)Ljava/util/Optional;",
            at = @At("RETURN")
    )
    private static void mlcore_parse(HolderLookup.Provider lookupProvider, Tag tag, CallbackInfoReturnable<Optional<ItemStack>> cir) {
        // Nothing is read when vanilla parsing produced no stack.
        if (!cir.getReturnValue().isPresent()) {return;}

        ItemStack stack = cir.getReturnValue().get();
        // Attachments are read only from a compound tag, the same tag the stack was parsed from.
        if (
                tag instanceof CompoundTag compoundTag
        ){
            ((DataAttachmentHolderInternal) stack).mlcore_readDataAttachments(compoundTag, lookupProvider);
        }
    }

    @Inject(
            method = "save(Lnet/minecraft/core/HolderLookup$Provider;Lnet/minecraft/nbt/Tag;)Lnet/minecraft/nbt/Tag;",
            at = @At("RETURN")
    )
    private void mlcore_save(HolderLookup.Provider levelRegistryAccess, Tag outputTag, CallbackInfoReturnable<Tag> cir) {
        // Writes into the tag vanilla returns, so attachments are saved alongside the stack's own
        // data.
        mlcore_writeDataAttachments((CompoundTag) cir.getReturnValue(), levelRegistryAccess);
    }

    @Override
    public void mlcore_syncChange(DataAttachmentChange change) {
        // Reached only after mlcore_shouldSync, so a player holds the stack; its client gets the change.
        MoonlightCorePacketDispatcher.INSTANCE.sendToPlayer(
                mlcore_findHoldingPlayer(ItemStack.class.cast(this)),
                new S2CDataAttachmentSync(change)
        );
    }

    @Override
    public DataSyncTarget<?> mlcore_getSyncTarget() {
        Player player = mlcore_findHoldingPlayer(ItemStack.class.cast(this));
        if (player == null) {
            // Reached only if called without a prior passing mlcore_shouldSync, which also needs a
            // holding player.
            throw new IllegalStateException("ItemStack is not held by a player");
        }

        // Can be -1 when no main inventory slot holds this stack.
        int slot = mlcore_findSlotInPlayerInventory(player, ItemStack.class.cast(this));
        return new DataSyncTarget.ItemStackTarget(player.getUUID(), slot);
    }

    @Override
    public RegistryAccess mlcore_registryAccess() {
        Player player = mlcore_findHoldingPlayer(ItemStack.class.cast(this));
        if (player == null) {
            // Without a holder there is no level to take registries from.
            return RegistryAccess.EMPTY;
        }
        return player.level().registryAccess();
    }

    @Override
    public boolean mlcore_shouldSync() {
        Player player = mlcore_findHoldingPlayer(ItemStack.class.cast(this));
        if (player == null) {
            return false;
        }
        // Client-side stacks never send changes.
        return !player.level().isClientSide;
    }

    @Unique
    private static Player mlcore_findHoldingPlayer(ItemStack stack) {
        // If it is held by a player, return that player, otherwise null
        if (stack.getEntityRepresentation() instanceof Player player) {
            return player;
        }

        // Any other representation, including none, counts as not held.
        return null;
    }

    @Unique
    private static int mlcore_findSlotInPlayerInventory(Player player, ItemStack stack) {
        // Only the main items list is searched, so a stack in another part of the inventory yields
        // -1.
        NonNullList<ItemStack> items = player.getInventory().items;

        for (int i = 0; i < items.size(); i++) {
            // The slot holding this very stack; an equal stack in another slot is not it.
            if (items.get(i) == stack) {
                return i;
            }
        }

        // -1 means no slot held the stack.
        return -1;
    }
}
