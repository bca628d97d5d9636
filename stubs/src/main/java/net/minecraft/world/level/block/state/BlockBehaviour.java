// Stand-in for Minecraft's BlockBehaviour: the base of blocks, built from properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final float explosionResistance;

    protected BlockBehaviour(Properties properties) {
        this.explosionResistance = properties.explosionResistance;
    }

    public static class Properties {
        private float explosionResistance;

        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float strength) {
            this.explosionResistance = strength;
            return this;
        }
    }
}
