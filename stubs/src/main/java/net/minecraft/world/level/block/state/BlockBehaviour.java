// Stand-in for Minecraft's BlockBehaviour: the base of blocks, built from properties (the stand-in's blocks have none to set).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
        // The stand-in's blocks keep no properties.
    }

    public static class Properties {
        public static Properties of() {
            return new Properties();
        }
    }
}
