/*
 * Gives every block entity an attachment store that is saved and loaded with its own NBT and, on
 * the server, sent to nearby clients. The shared holder mixin's setDataAttachment calls back into
 * the marking, sync-check, target and registry methods defined here.
 */
package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.core.config.MlConfig;
import de.elvanex.mlcore.core.packet.MoonlightCorePacketDispatcher;
import de.elvanex.mlcore.core.packet.s2c.S2CDataAttachmentSync;
import de.elvanex.mlcore.data.holder.DataAttachmentHolderInternal;
import de.elvanex.mlcore.data.sync.DataAttachmentChange;
import de.elvanex.mlcore.data.sync.DataSyncTarget;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntity.class)
public abstract class BlockEntityDataAttachmentMixin implements DataAttachmentHolderInternal {

    @Shadow
    @Nullable
    protected Level level;

    @Shadow
    public abstract void setChanged();
    @Shadow
    public abstract BlockPos getBlockPos();

    /**
     * Runs at RETURN, after vanilla has filled the tag, so attachment entries sit beside the block
     * entity's other data and are read back from that same tag on load.
     */
    @Inject(
            method = "saveAdditional",
            at = @At("RETURN")
    )
    public void mlcore_saveAdditionalDataAttachments(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo ci) {
        mlcore_writeDataAttachments(tag, registries);
    }

    @Inject(
            method = "loadAdditional",
            at = @At("RETURN")
    )
    public void mlcore_loadAdditionalDataAttachments(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo ci) {
        mlcore_readDataAttachments(tag, registries);
    }

    @Override
    public void mlcore_markChanged() {
        // Flags the block entity as dirty so the changed attachments are written on its next save.
        setChanged();
    }

    @Override
    public void mlcore_syncChange(DataAttachmentChange change) {
        // Sends to players within the configured sync range of this block's position. The level is
        // non-null here because setDataAttachment syncs only after mlcore_shouldSync, which
        // requires a level.
        MoonlightCorePacketDispatcher.INSTANCE.sendToPlayerNearby(
                Objects.requireNonNull(level),
                getBlockPos(),
                MlConfig.common.syncRange(),
                new S2CDataAttachmentSync(change)
        );
    }

    @Override
    public boolean mlcore_shouldSync() {
        // Client copies, and block entities not yet placed in a level, never send changes.
        return this.level != null && !this.level.isClientSide;
    }

    @Override
    public DataSyncTarget<?> mlcore_getSyncTarget() {
        return new DataSyncTarget.BlockEntityTarget(getBlockPos());
    }

    @Override
    public RegistryAccess mlcore_registryAccess() {
        // Falls back to an empty registry access when no level is set.
        return level != null ? level.registryAccess() : RegistryAccess.EMPTY;
    }
}
