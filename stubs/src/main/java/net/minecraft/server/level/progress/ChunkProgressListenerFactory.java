// Stand-in for Minecraft's ChunkProgressListenerFactory: the stand-in server reports no chunk loading progress.
package net.minecraft.server.level.progress;

public interface ChunkProgressListenerFactory {
}
