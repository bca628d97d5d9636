// Stand-in for Minecraft's ChunkMap: knows which players see which chunks (those within the view distance).
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private final ServerLevel level;
    private final int viewDistance;

    public ChunkMap(ServerLevel level, int viewDistance) {
        this.level = level;
        this.viewDistance = viewDistance;
    }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean onlyOnWatchDistanceEdge) {
        return level.players().stream().filter(player -> {
            int distance = new ChunkPos(player.blockPosition()).getChessboardDistance(pos);
            return onlyOnWatchDistanceEdge ? distance == viewDistance : distance <= viewDistance;
        }).toList();
    }
}
