/*
 * Hooks chunks into the attachment store: a change marks the chunk for saving and is addressed by
 * chunk position, but is never sent to clients.
 */
package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.data.holder.DataAttachmentHolderInternal;
import de.elvanex.mlcore.data.sync.DataSyncTarget;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ChunkAccess.class)
public abstract class ChunkAccessDataAttachmentMixin implements DataAttachmentHolderInternal {

    @Shadow @Final protected ChunkPos chunkPos;
    @Shadow public abstract void setUnsaved(boolean unsaved);

    @Override
    public void mlcore_markChanged() {
        // Setting unsaved makes the chunk be written again, with its attachments, through the
        // serializer hook.
        setUnsaved(true);
    }

    @Override
    public boolean mlcore_shouldSync() {
        // Chunk attachment changes stay on the server.
        return false;
    }

    @Override
    public DataSyncTarget<?> mlcore_getSyncTarget() {
        return new DataSyncTarget.ChunkAccessTarget(chunkPos);
    }
}
