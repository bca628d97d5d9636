// Stand-in for Minecraft's ServerChunkCache: a server level's loaded chunks, read from and saved to its region folder.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NbtIo;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.ChunkSerializer;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

public class ServerChunkCache extends ChunkSource {
    public final ChunkMap chunkMap;
    private final ServerLevel level;
    private final Path regionFolder;
    private final Map<ChunkPos, LevelChunk> loaded = new LinkedHashMap<>();

    public ServerChunkCache(ServerLevel level, Path regionFolder) {
        this.level = level;
        this.regionFolder = regionFolder;
        // The view distance is fixed at 10 chunks rather than taken from the server settings.
        this.chunkMap = new ChunkMap(level, 10);
    }

    @Override
    public LevelChunk getChunk(int x, int z, boolean load) {
        ChunkPos pos = new ChunkPos(x, z);
        LevelChunk chunk = loaded.get(pos);
        if (chunk == null && load) {
            chunk = read(pos);
            loaded.put(pos, chunk);
        }
        return chunk;
    }

    private LevelChunk read(ChunkPos pos) {
        Path file = file(pos);
        if (!Files.exists(file)) {
            // A chunk with no saved file comes back empty, where Minecraft's server generates it
            // with the level's generator.
            return new LevelChunk(level, pos);
        }
        try {
            RegionStorageInfo info = new RegionStorageInfo(level.getServer().getWorldData().levelName(), level.dimension(), "chunk");
            return ((ImposterProtoChunk) ChunkSerializer.read(level, new PoiManager(), info, pos, NbtIo.readCompressed(file))).getWrapped();
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't load chunk " + pos, e);
        }
    }

    public void save() {
        for (LevelChunk chunk : loaded.values()) {
            if (chunk.isUnsaved()) {
                try {
                    Files.createDirectories(regionFolder);
                    NbtIo.writeCompressed(ChunkSerializer.write(level, chunk), file(chunk.getPos()));
                } catch (IOException e) {
                    throw new UncheckedIOException("Couldn't save chunk " + chunk.getPos(), e);
                }
                chunk.setUnsaved(false);
            }
        }
    }

    private Path file(ChunkPos pos) {
        // One compressed NBT file per chunk, named c.<x>.<z>.dat, rather than Minecraft's region
        // files that group many chunks.
        return regionFolder.resolve("c." + pos.x + "." + pos.z + ".dat");
    }
}
