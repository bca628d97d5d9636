// Stand-in for Minecraft's SurfaceRuleData: the vanilla surface rule of each dimension (the stand-in's place one block each).
package net.minecraft.data.worldgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.SurfaceRules;

public class SurfaceRuleData {
    public static SurfaceRules.RuleSource overworld() {
        return SurfaceRules.state(Blocks.GRASS_BLOCK.defaultBlockState());
    }

    public static SurfaceRules.RuleSource nether() {
        return SurfaceRules.state(Blocks.NETHERRACK.defaultBlockState());
    }

    public static SurfaceRules.RuleSource end() {
        return SurfaceRules.state(Blocks.END_STONE.defaultBlockState());
    }
}
