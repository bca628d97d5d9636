/*
 * Lets entity types registered through MoonlightCoreData count as having attribute suppliers in
 * class_5135. Both injections run after the original method returns and consult MoonlightCoreData
 * only when it found nothing, so its own results always take precedence.
 */
package de.elvanex.mlcore.mixin;

import de.elvanex.mlcore.util.MoonlightCoreData;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;
import net.minecraft.class_5135;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_5135.class)
public class EntityDataAttributesMixin {

    @Inject(method = "hasSupplier", at = @At("RETURN"), cancellable = true)
    private static void mlcore_hasSupplier(class_1299<?> entityType, CallbackInfoReturnable<Boolean> cir) {
        // Only a false result is overridden; a type the original method already accepts keeps true
        // without a lookup.
        if (!cir.getReturnValue()) {
            cir.setReturnValue(MoonlightCoreData.hasEntityAttributes(entityType));
        }
    }

    @Inject(method = "getSupplier", at = @At("RETURN"), cancellable = true)
    private static void mlcore_getSupplier(class_1299<? extends class_1309> entityType, CallbackInfoReturnable<class_5132> cir) {
        // A null result means the original had no supplier, so the stored one is returned instead,
        // which may itself be null.
        if(cir.getReturnValue() == null) {
            cir.setReturnValue(MoonlightCoreData.getEntityAttributes(entityType));
        }

    }
}
