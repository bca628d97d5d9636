// Stand-in for Minecraft's ClientLevel: the client's copy of the level the player is in.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientLevel extends Level {
    private final List<Player> players = new ArrayList<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final ChunkSource chunkSource = new ChunkSource() {
        @Override
        public LevelChunk getChunk(int x, int z, boolean load) {
            // With load set, a missing chunk is made and kept here, whereas Minecraft's client
            // cache hands back a shared empty chunk instead.
            return load ? chunks.computeIfAbsent(new ChunkPos(x, z), pos -> new LevelChunk(ClientLevel.this, pos)) : chunks.get(new ChunkPos(x, z));
        }
    };

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    @Override
    public List<Player> players() {
        return players;
    }

    @Override
    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // The client has no renderer here to mark the section for redrawing.
    }
}
