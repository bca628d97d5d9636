// Stand-in for Minecraft's DataFixTypes: the kinds of saved data the game can upgrade (the stand-in upgrades none).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
