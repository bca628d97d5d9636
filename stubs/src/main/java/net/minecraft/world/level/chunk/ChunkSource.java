// Stand-in for Minecraft's ChunkSource: where a level gets its chunks.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

public abstract class ChunkSource {
    @Nullable
    public abstract LevelChunk getChunk(int x, int z, boolean load);
}
