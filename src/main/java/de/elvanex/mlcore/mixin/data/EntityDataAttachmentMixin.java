/*
 * Hooks the end of an entity's save and load so its data attachments go into and come out of the
 * same compound tag as the entity's own fields. The registry access of the entity's level is
 * passed along for values that need registries.
 */
package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.data.holder.DataAttachmentHolderInternal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Saves and loads an entity's attachments with the entity's own NBT. Entity attachments are never synced.
 */
@Mixin(Entity.class)
public abstract class EntityDataAttachmentMixin implements DataAttachmentHolderInternal {
    @Shadow
    public abstract Level level();

    /**
     * Injected at RETURN, after vanilla has filled the compound, so the attachment entries are
     * added to the finished tag.
     */
    @Inject(method = "saveWithoutId", at = @At("RETURN"))
    private void mlcore_saveDataAttachments(CompoundTag compound, CallbackInfoReturnable<CompoundTag> cir) {
        mlcore_writeDataAttachments(compound, level().registryAccess());
    }

    /**
     * Runs after vanilla load has read the entity's fields; level() must not be null here, or
     * registryAccess fails.
     */
    @Inject(method = "load", at = @At("RETURN"))
    private void mlcore_loadDataAttachments(CompoundTag compound, CallbackInfo ci) {
        mlcore_readDataAttachments(compound, level().registryAccess());
    }
}
