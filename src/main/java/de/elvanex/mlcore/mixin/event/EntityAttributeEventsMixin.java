package de.elvanex.mlcore.mixin.event;

import com.google.common.collect.ImmutableMap;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.events.EntityAttributeEvent;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;
import net.minecraft.class_5135;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5135.class)
public class EntityAttributeEventsMixin {
    // original field
    @Shadow
    @Final
    @Mutable
    private static Map<class_1299<? extends class_1309>, class_5132> field_23730;

    /**
     * When vanilla DefaultAttributeRegistry is finished it fires the {@link EntityAttributeEvent.Creation} and {@link EntityAttributeEvent.Modification}
     * With these Events attributes can be added/modified after the vanilla registry has done its work.
     * <p>
     * This way the add/replace attributes get added to the original vanilla map.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void mlcore_clinit(CallbackInfo ci) {
        // Fire entity attribute creation event and get data from that event
        final EntityAttributeEvent.Creation creationEvent = new EntityAttributeEvent.Creation();
        // This runs at the tail of the static initializer, so field_23730 already holds the
        // vanilla map when it is read here.
        MoonlightEventBus.fire(creationEvent);
        // The order sets precedence: vanilla first, then creation entries overwrite vanilla for
        // the same type, and replacements overwrite both. A type present in all three ends with
        // its replacement.
        Map<class_1299<? extends class_1309>, class_5132> result = new HashMap<>();

        // add default entries
        result.putAll(field_23730);
        // add entries from event
        result.putAll((creationEvent.getEntityAttributeSuppliers()));

        // fire modification event
        final EntityAttributeEvent.Modification modificationEvent = new EntityAttributeEvent.Modification(result);
        // Listeners receive the merged vanilla and created map, not only the created entries.
        MoonlightEventBus.fire(modificationEvent);
        // add entries from replacements
        result.putAll(modificationEvent.getAttributeReplaces());

        // replace map with new one
        field_23730 = ImmutableMap.copyOf(result);

    }
}
