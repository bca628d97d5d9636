// Stand-in for Minecraft's QuartPos: quart (4-block) coordinates.
package net.minecraft.core;

public final class QuartPos {
    public static int toBlock(int quart) {
        return quart << 2;
    }

    private QuartPos() {
    }
}
