/*
 * Makes levels attachment holders that sync by dimension. Changes on a server-side level go to
 * every player in that dimension, addressed by one shared level target.
 */
package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.core.packet.MoonlightCorePacketDispatcher;
import de.elvanex.mlcore.core.packet.s2c.S2CDataAttachmentSync;
import de.elvanex.mlcore.data.holder.DataAttachmentHolderInternal;
import de.elvanex.mlcore.data.sync.DataAttachmentChange;
import de.elvanex.mlcore.data.sync.DataSyncTarget;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(Level.class)
public abstract class LevelDataAttachmentMixin implements DataAttachmentHolderInternal {
    @Shadow @Final public boolean isClientSide;
    @Shadow public abstract RegistryAccess registryAccess();

    @Override
    public DataSyncTarget<?> mlcore_getSyncTarget() {
        // A level target carries no position, so one shared instance serves every level.
        return DataSyncTarget.LevelTarget.INSTANCE;
    }
    @Override
    public void mlcore_syncChange(DataAttachmentChange change) {
        // Casts through Object because the mixin class is not a Level at compile time.
        MoonlightCorePacketDispatcher.INSTANCE.sendToPlayersAtDimension(
                (Level)(Object)this,
                new S2CDataAttachmentSync(change)
        );
    }
    @Override
    public boolean mlcore_shouldSync() {
        return !isClientSide;
    }
    @Override
    public RegistryAccess mlcore_registryAccess() {
        return registryAccess();
    }
}
