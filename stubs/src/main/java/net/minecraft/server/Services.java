// Stand-in for Minecraft's Services (authentication and profile services): the stand-in server works offline and uses none.
package net.minecraft.server;

public record Services() {
}
