// Stand-in for Fabric API's BlockRenderLayerMap: sets the render layer of blocks and fluids.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public interface BlockRenderLayerMap {
    BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap() {
        @Override
        public void putBlock(Block block, RenderType renderType) {
            ItemBlockRenderTypes.setRenderLayer(block, renderType);
        }

        @Override
        public void putFluid(Fluid fluid, RenderType renderType) {
            ItemBlockRenderTypes.setRenderLayer(fluid, renderType);
        }
    };

    void putBlock(Block block, RenderType renderType);

    void putFluid(Fluid fluid, RenderType renderType);
}
