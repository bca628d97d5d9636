/*
 * Adds the model layer locations collected by MoonlightCoreData to the stream that class_5602's
 * getKnownLocations returns.
 */
package de.elvanex.mlcore.mixin.client;

import de.elvanex.mlcore.util.MoonlightCoreData;

import java.util.stream.Stream;

import net.minecraft.class_5601;
import net.minecraft.class_5602;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_5602.class)
public class ModelLayersMixin {

    @Inject(method = "getKnownLocations", at = @At("RETURN"), cancellable = true)
    private static void mlcore_getKnownLocations(CallbackInfoReturnable<Stream<class_5601>> cir) {
        // Original locations come first, then the stored ones. Duplicates are not removed, and
        // before MoonlightCoreData.init runs the stored set is empty and adds nothing.
        cir.setReturnValue(Stream.concat(cir.getReturnValue(), MoonlightCoreData.getModelLayerLocations().stream()));
    }
}
