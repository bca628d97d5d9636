/*
 * A surface rule source that chooses a rule by the namespace of the current biome, with a
 * fallback. The codec reads a fallback rule and a map from namespace strings to rule sources.
 * apply binds every source to the given context once. The resulting NamespacedSurfaceRule then
 * looks up the context's biome for each block and uses the rule keyed by that biome's namespace.
 * If there is no such rule, or it yields null, the fallback rule decides.
 */
package de.elvanex.mlcore.worldgen.surface;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.elvanex.mlcore.mixin.SurfaceRulesContextAccessor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.jetbrains.annotations.Nullable;

public record NamespacedRuleSource(SurfaceRules.RuleSource fallback, Map<String, SurfaceRules.RuleSource> sources) implements SurfaceRules.RuleSource {

    public static final KeyDispatchDataCodec<NamespacedRuleSource> CODEC = KeyDispatchDataCodec.of(
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    SurfaceRules.RuleSource.CODEC.fieldOf("fallback").forGetter(NamespacedRuleSource::fallback),
                    Codec.unboundedMap(Codec.STRING, SurfaceRules.RuleSource.CODEC)
                            .fieldOf("sources")
                            .forGetter(NamespacedRuleSource::sources)
            ).apply(instance, NamespacedRuleSource::new))
    );

    @Override
    public SurfaceRules.SurfaceRule apply(SurfaceRules.Context context) {
        Map<String, SurfaceRules.SurfaceRule> ruleMap = new HashMap<>();
        // Each namespaced source is applied to the same context as the fallback, so every rule
        // reads the same biome and position state.
        sources.forEach((namespace, rule) -> ruleMap.put(namespace, rule.apply(context)));
        return new NamespacedSurfaceRule(context, fallback.apply(context), ruleMap);
    }

    @Override
    public KeyDispatchDataCodec<? extends SurfaceRules.RuleSource> codec() {
        return CODEC;
    }

    record NamespacedSurfaceRule(SurfaceRules.Context ctx, SurfaceRules.SurfaceRule fallback, Map<String, SurfaceRules.SurfaceRule> sources) implements SurfaceRules.SurfaceRule {
        @Override
        public @Nullable BlockState tryApply(int x, int y, int z) {
            BlockState state = null;
            // The biome holder is fetched on every call rather than once in apply, so it reflects
            // whatever the context currently points at.
            Holder<Biome> biomeHolder = ((SurfaceRulesContextAccessor) (Object) ctx).mlcore_getBiomeHolder().get();
            // Use the rule registered for the biome's namespace; fall back if none applies
            if (biomeHolder.is(key -> sources.containsKey(key.location().getNamespace()))) {
                // unwrapKey().get() is reached only after is(...) matched a key, so the holder is
                // keyed here. For example, a biome "mymod:ash_plains" with a "mymod" entry in
                // sources uses that rule.
                state = sources.get(biomeHolder.unwrapKey().get().location().getNamespace()).tryApply(x, y, z);
            }
            // A null state means the namespaced rule did not place a block here, or no rule
            // matched, so the fallback gets its turn.
            if (state == null) {
                state = fallback.tryApply(x, y, z);
            }

            return state;
        }
    }
}
