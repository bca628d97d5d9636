// Stand-in for Minecraft's ProtoChunk: a chunk being generated or read, not yet in a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class ProtoChunk extends ChunkAccess {
    public ProtoChunk(ChunkPos pos) {
        super(pos);
    }
}
