/*
 * Implements the registry extension on every MappedRegistry by reading the registry's private
 * value-to-holder map. This answers a lookup by value without scanning the entries.
 */
package de.elvanex.mlcore.mixin;

import de.elvanex.mlcore.core.extension.MappedRegistryExtension;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = MappedRegistry.class)
public class MappedRegistryMixin<T> implements MappedRegistryExtension<T> {
    
    /**
     * Shadows the registry's own map, so the check sees each registration as it is made.
     */
    @Shadow
    @Final
    private Map<T, Holder.Reference<T>> byValue;

    @Override
    public boolean mlcore$containsValue(T value) {
        // byValue is keyed by the registered values
        return byValue.containsKey(value);
    }
}
