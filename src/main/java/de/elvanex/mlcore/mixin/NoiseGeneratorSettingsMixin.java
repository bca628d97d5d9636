package de.elvanex.mlcore.mixin;

import de.elvanex.mlcore.worldgen.MlDimensionType;
import de.elvanex.mlcore.worldgen.extension.NoiseGeneratorSettingsExtension;
import de.elvanex.mlcore.worldgen.surface.SurfaceRuleManager;

import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Once the settings know their dimension, their surface rule is the namespaced rule source of that dimension, with the
 * settings' own rule as the fallback.
 */
@Mixin(NoiseGeneratorSettings.class)
public class NoiseGeneratorSettingsMixin implements NoiseGeneratorSettingsExtension {

    @Shadow @Final private SurfaceRules.RuleSource surfaceRule;

    /**
     * Stays null until mlcore_setDimension runs, and the vanilla rule is used until then.
     */
    @Unique private SurfaceRules.RuleSource mlcore_surfaceRule = null;

    @Override
    public void mlcore_setDimension(MlDimensionType dimension) {
        this.mlcore_surfaceRule = SurfaceRuleManager.getRuleSource(dimension, this.surfaceRule);
    }

    @Inject(method = "surfaceRule", at = @At("HEAD"), cancellable = true)
    public void mlcore_surfaceRule(CallbackInfoReturnable<SurfaceRules.RuleSource> cir) {
        if (this.mlcore_surfaceRule != null) {
            cir.setReturnValue(this.mlcore_surfaceRule);
        }
    }
}
