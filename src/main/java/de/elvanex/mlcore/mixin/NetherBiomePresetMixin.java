/*
 * Adds the biomes collected by a BiomeAdditionEvent.Nether to the climate parameter list that the
 * targeted preset's apply method returns. The event is fired on every call, and the vanilla list
 * is replaced only when the event reports added biomes.
 */
package de.elvanex.mlcore.mixin;

import com.mojang.datafixers.util.Pair;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.worldgen.biome.BiomeAdditionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net/minecraft/world/level/biome/MultiNoiseBiomeSourceParameterList$Preset$1")
public class NetherBiomePresetMixin {

    @Inject(method = "apply", at = @At("RETURN"), cancellable = true)
    public <T> void mlcore_apply(Function<ResourceKey<Biome>, T> mapper, CallbackInfoReturnable<Climate.ParameterList<T>> cir) {
        BiomeAdditionEvent.Nether event = new BiomeAdditionEvent.Nether();
        MoonlightEventBus.fire(event);

        // If no biomes are registered return.
        if (event.getAddedBiomes().isEmpty()) {
            return;
        }

        Climate.ParameterList<T> vanillaBiomes = cir.getReturnValue();
        // The vanilla entries are copied first, so added entries follow them and the returned list
        // itself is never modified.
        ArrayList<Pair<Climate.ParameterPoint, T>> entryList = new ArrayList<>(vanillaBiomes.values());
        for (Pair<Climate.ParameterPoint, ResourceKey<Biome>> entry : event.getBiomePairs()) {
            // The caller's mapper turns each biome key into the same T type the vanilla entries
            // already hold.
            entryList.add(Pair.of(entry.getFirst(), mapper.apply(entry.getSecond())));
        }
        // The combined list is wrapped read-only before it replaces the return value.
        cir.setReturnValue(new Climate.ParameterList<>(Collections.unmodifiableList(entryList)));
    }
}
