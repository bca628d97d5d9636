/*
 * Exposes two private fields of SurfaceRules.Context through mixin-generated getters: the supplier
 * of the current biome holder and the function that looks up a biome holder by block position.
 */
package de.elvanex.mlcore.mixin;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SurfaceRules.Context.class)
public interface SurfaceRulesContextAccessor {
    @Accessor("biome")
    Supplier<Holder<Biome>> mlcore_getBiomeHolder();

    @Accessor("biomeGetter")
    Function<BlockPos, Holder<Biome>> mlcore_getBiomeGetter();
}
