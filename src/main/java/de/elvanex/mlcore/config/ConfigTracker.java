package de.elvanex.mlcore.config;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.events.ConfigEvent;
import de.elvanex.mlcore.events.ConfigRegistrationEvent;
import de.elvanex.mlcore.modcompat.ModLoaderUtils;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;

/**
 * Manages the lifecycle and detection of file modifications for Moonlight mod configurations.
 *
 * <p>This class is used to update config files dynamically during the game's lifetime when changes are saved to the config file.
 * The file watcher runs in the background in another thread
 * to make sure the program never lags while waiting for the events.
 * <p>Utilizes a singleton pattern to ensure a single source of truth for all configuration file tracking and updates across the mod.
 */
public class ConfigTracker implements Closeable {
    public static final Logger LOGGER = LogManager.getLogger();
    public static final Marker CONFIG = MarkerManager.getMarker("MLCORE.CONFIG");

    /**
     * Created when the class loads. If the constructor throws ConfigTrackException, first access
     * fails with an ExceptionInInitializerError wrapping it.
     */
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final ConfigTrackerThread watcher;
    /**
     * The EnumMap is not concurrent, but every side is filled in the constructor and never added
     * or removed later. Only the inner maps change.
     */
    private final Map<MoonlightConfigFile.Side, ConcurrentHashMap<String, MoonlightConfigFile>> configs = new EnumMap<>(MoonlightConfigFile.Side.class);
    /**
     * Maps modId to side to path. pathIndex is the reverse lookup, which lets a watcher callback
     * find the config for a changed file.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<MoonlightConfigFile.Side, Path>> filePaths = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Path, MoonlightConfigFile> pathIndex = new ConcurrentHashMap<>();
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Constructs a ConfigTracker and prepares file watching.
     * Do not call directly, use {@link #INSTANCE} instead.
     */
    private ConfigTracker() {
        for (MoonlightConfigFile.Side side : MoonlightConfigFile.Side.values()) {
            this.configs.put(side, new ConcurrentHashMap<>());
        }
        try {
            if (!Files.exists(ModLoaderUtils.getConfigDirectory().resolve("moonlight"))) {
                Files.createDirectories(ModLoaderUtils.getConfigDirectory().resolve("moonlight"));
            }
            // The thread is only created here. init() starts it.
            this.watcher = new ConfigTrackerThread("MLCoreConfigTracker",
                    ModLoaderUtils.getConfigDirectory().resolve("moonlight"),
                    Thread.currentThread().getContextClassLoader());
        } catch (IOException e) {
            throw new ConfigTrackException("Unable to start ConfigTrackerThread", e);
        }
    }

    /**
     * Initializes the tracker, fires the config registration event and starts the folder watcher.
     * <p>Further calls only log that the tracker is already initialized. </p>
     */
    public void init() {
        // compareAndSet makes the body run once, even under concurrent calls. Registration
        // listeners run before the watcher thread starts.
        if (this.initialized.compareAndSet(false, true)) {
            MoonlightEventBus.fire(new ConfigRegistrationEvent());
            this.watcher.start();
            LOGGER.info(CONFIG, "ConfigTracker initialized");
        } else {
            LOGGER.debug(CONFIG, "ConfigTracker already initialized");
        }
    }

    /**
     * Stops the file watcher thread and releases resources.
     */
    @Override
    public void close() {
        this.watcher.close();
        LOGGER.info(CONFIG, "ConfigTracker stopped");
    }

    /**
     * Registers a {@link MoonlightConfigFile} for tracking.
     * <p> The config file must be attached to a mod and side (client/server/common). </p>
     * @param config the config file to register
     * @throws ConfigTrackException if the config for the given modId/side is already registered
     */
    public void registerConfig(MoonlightConfigFile config) {
        // Example: mod "mlcore" on COMMON resolves to <config dir>/moonlight/mlcore-common.wcfg.
        // This is the same name ConfigSerializer builds.
        Path path = ModLoaderUtils.getConfigDirectory().resolve("moonlight").resolve(config.modId() + "-" + config.side().name().toLowerCase() + ".wcfg");
        ConcurrentHashMap<String, MoonlightConfigFile> sideMap = this.configs.get(config.side());
        // putIfAbsent rejects a second config for the same mod and side before any other map is
        // touched, so a rejected registration leaves no entries behind.
        if (sideMap.putIfAbsent(config.modId(), config) != null) {
            throw new ConfigTrackException(String.format("Config for mod '%s' on side '%s' already registered", config.modId(), config.side()));
        }
        this.filePaths
                .computeIfAbsent(config.modId(), k -> new ConcurrentHashMap<>())
                .put(config.side(), path);
        this.pathIndex.put(path, config);
        // Loads once right away. Any exception is caught and logged inside reloadConfig, so
        // registration still completes and the file is watched.
        reloadConfig(path);
        this.watcher.registerFile(path, () -> this.reloadConfig(path));
        LOGGER.info(CONFIG, "Registered config for {} [{}]: {}", config.modId(), config.side(), path);
    }

    /**
     * Unregisters a previously registered config file.
     * Removes from all maps and stops watching the file.
     * @param config the config file to unregister
     */
    public void unregisterConfig(MoonlightConfigFile config) {
        Path path = this.filePaths.getOrDefault(config.modId(), new ConcurrentHashMap<>()).remove(config.side());
        this.configs.get(config.side()).remove(config.modId());
        this.pathIndex.remove(path);
        this.watcher.unregisterFile(path);
        LOGGER.info(CONFIG, "Unregistered config for {} [{}]: {}", config.modId(), config.side(), path);
    }

    /**
     * Reloads the config file at the given path.
     * <p> Triggered on registration and when the watcher detects a change of the file. </p>
     * @param path the file path to reload
     */
    private void reloadConfig(Path path) {
        MoonlightConfigFile config = this.pathIndex.get(path);
        if (config == null) {
            LOGGER.warn(CONFIG, "File change for untracked path: {}", path);
            return;
        }
        try {
            LOGGER.info(CONFIG, "Reloading config {}", path);
            // Unload, then load, then fire Reloading, so listeners see the state left by loadFile.
            config.unload();
            config.loadFile();
            MoonlightEventBus.fire(new ConfigEvent.Reloading(config));
            LOGGER.info(CONFIG, "Reloaded config {}", path);
        } catch (Exception e) {
            LOGGER.error(CONFIG, "Error reloading config {}", path, e);
        }
    }

    /**
     * Loads all config files on the specified side.
     * @param side the side (CLIENT, SERVER, or COMMON) to load configs for
     */
    public void loadAll(MoonlightConfigFile.Side side) {
        // Unlike reloadConfig, this does not unload first. An exception from loadFile is caught and
        // logged as in reloadConfig, so that config keeps its values and the others still load.
        this.configs.get(side).values().forEach(cfg -> {
            try {
                cfg.loadFile();
                MoonlightEventBus.fire(new ConfigEvent.Loading(cfg));
            } catch (Exception e) {
                LOGGER.error(CONFIG, "Error loading config for {} [{}]", cfg.modId(), cfg.side(), e);
            }
        });
    }

    /**
     * Unloads all config files on the specified side without removing them from tracking.
     * Keeps the watcher active for future updates.
     * @param side the side (CLIENT, SERVER, or COMMON) to unload configs for
     */
    public void unloadAll(MoonlightConfigFile.Side side) {
        // Configs stay registered and watched, so a later file change reloads them through
        // reloadConfig.
        this.configs.get(side).values().forEach(cfg -> {
            cfg.unload();
            MoonlightEventBus.fire(new ConfigEvent.Unloading(cfg));
        });
    }
}
