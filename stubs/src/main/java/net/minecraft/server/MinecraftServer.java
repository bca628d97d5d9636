// Stand-in for Minecraft's MinecraftServer: holds a world's registries, levels and players. startServer() creates the levels
// from the level stems and loads the data resources; stopServer() saves players, chunks and level data. The loader stand-ins
// attach to the lifecycle points and resource reload through the two hook lists, where the real loaders patch the server.
package net.minecraft.server;

import com.mojang.datafixers.DataFixer;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.progress.ChunkProgressListenerFactory;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    public static final List<BiConsumer<Phase, MinecraftServer>> LIFECYCLE_HOOKS = new CopyOnWriteArrayList<>();
    public static final List<Function<MinecraftServer, List<PreparableReloadListener>>> RELOAD_LISTENER_HOOKS = new CopyOnWriteArrayList<>();

    private final LevelStorageSource.LevelStorageAccess storageSource;
    private final WorldStem worldStem;
    private final PlayerList playerList;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    /**
     * The thread, pack repository, proxy, data fixer, services and progress listener factory are
     * accepted and dropped, where Minecraft's server keeps them.
     */
    public MinecraftServer(Thread serverThread, LevelStorageSource.LevelStorageAccess storageSource, PackRepository packRepository, WorldStem worldStem,
                           Proxy proxy, DataFixer fixerUpper, Services services, ChunkProgressListenerFactory progressListenerFactory) {
        this.storageSource = storageSource;
        this.worldStem = worldStem;
        this.playerList = new PlayerList(this, storageSource.getLevelDirectory().resolve("playerdata"));
    }

    public void startServer() {
        fire(Phase.ABOUT_TO_START);
        registryAccess().<LevelStem>registryOrThrow(Registries.LEVEL_STEM).keySet().forEach(id -> {
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, id);
            LevelStem stem = registryAccess().<LevelStem>registryOrThrow(Registries.LEVEL_STEM).get(id);
            levels.put(dimension, new ServerLevel(this, dimension, stem, storageSource.getDimensionPath(dimension)));
        });
        List<PreparableReloadListener> listeners = new ArrayList<>();
        RELOAD_LISTENER_HOOKS.forEach(hook -> listeners.addAll(hook.apply(this)));
        // Data resources come from the context class loader's classpath and go only to the
        // listeners the hooks return, whereas Minecraft builds its server resources from the pack
        // repository, which this stub never reads.
        PreparableReloadListener.reloadAll(listeners, ResourceManager.of(PackType.SERVER_DATA, Thread.currentThread().getContextClassLoader()));
        fire(Phase.STARTING);
        fire(Phase.STARTED);
    }

    public void stopServer() {
        fire(Phase.STOPPING);
        playerList.saveAll();
        playerList.removeAll();
        levels.values().forEach(ServerLevel::save);
        fire(Phase.STOPPED);
    }

    private void fire(Phase phase) {
        LIFECYCLE_HOOKS.forEach(hook -> hook.accept(phase, this));
    }

    public RegistryAccess registryAccess() {
        return worldStem.registries();
    }

    public WorldData getWorldData() {
        return worldStem.worldData();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Collection<ServerLevel> getAllLevels() {
        return Collections.unmodifiableCollection(levels.values());
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    /**
     * The points of the server's life the loaders fire their events at: before the levels exist, after they are loaded,
     * once running, and around the stop.
     */
    public enum Phase {
        ABOUT_TO_START, STARTING, STARTED, STOPPING, STOPPED
    }
}
