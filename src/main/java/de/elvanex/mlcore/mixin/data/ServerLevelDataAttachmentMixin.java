package de.elvanex.mlcore.mixin.data;

import de.elvanex.mlcore.data.DataAttachmentsLevelData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Puts the level's attachments into its data storage as soon as the level exists, so saved ones are read back now and
 * written whenever the level saves.
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelDataAttachmentMixin {
    @Shadow
    public abstract DimensionDataStorage getDataStorage();

    @Inject(method = "<init>", at = @At("RETURN"))
    private void mlcore_addDataAttachmentsLevelData(CallbackInfo ci) {
        ServerLevel level = (ServerLevel) (Object) this;
        getDataStorage().computeIfAbsent(new SavedData.Factory<>(
                () -> new DataAttachmentsLevelData(level),
                (tag, registries) -> DataAttachmentsLevelData.read(level, tag, registries),
                null
        ), DataAttachmentsLevelData.ID);
    }
}
