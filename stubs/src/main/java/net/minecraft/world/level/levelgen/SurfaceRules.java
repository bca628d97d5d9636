// Stand-in for Minecraft's SurfaceRules: rule sources (stored by codec in the material rule registry) that, applied to a
// surface context, give the block to place at a position.
package net.minecraft.world.level.levelgen;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;

import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class SurfaceRules {
    static {
        // Only the block rule type is registered, and only when this class first loads; Minecraft
        // also registers the sequence, condition and bandlands rule types, during its registry
        // bootstrap.
        Registry.register(BuiltInRegistries.MATERIAL_RULE, ResourceLocation.withDefaultNamespace("block"), BlockRuleSource.CODEC.codec());
    }

    public static RuleSource state(BlockState state) {
        return new BlockRuleSource(state);
    }

    static Codec<RuleSource> ruleSourceCodec() {
        return BuiltInRegistries.MATERIAL_RULE.byNameCodec().dispatch(source -> source.codec().codec(), Function.identity());
    }

    public interface RuleSource extends Function<Context, SurfaceRule> {
        Codec<RuleSource> CODEC = ruleSourceCodec();

        KeyDispatchDataCodec<? extends RuleSource> codec();
    }

    public interface SurfaceRule {
        @Nullable
        BlockState tryApply(int x, int y, int z);
    }

    record BlockRuleSource(BlockState resultState) implements RuleSource {
        static final KeyDispatchDataCodec<BlockRuleSource> CODEC = KeyDispatchDataCodec.of(Block.STATE_CODEC.xmap(BlockRuleSource::new, BlockRuleSource::resultState).fieldOf("result_state"));

        @Override
        public SurfaceRule apply(Context context) {
            return (x, y, z) -> resultState;
        }

        @Override
        public KeyDispatchDataCodec<? extends RuleSource> codec() {
            return CODEC;
        }
    }

    public static final class Context {
        private final Function<BlockPos, Holder<Biome>> biomeGetter;
        private Supplier<Holder<Biome>> biome;

        public Context(Function<BlockPos, Holder<Biome>> biomeGetter) {
            this.biomeGetter = biomeGetter;
        }

        public void updatePos(int x, int y, int z) {
            BlockPos pos = new BlockPos(x, y, z);
            this.biome = Suppliers.memoize(() -> biomeGetter.apply(pos));
        }
    }
}
