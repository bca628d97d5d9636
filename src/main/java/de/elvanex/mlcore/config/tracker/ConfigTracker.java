package de.elvanex.mlcore.config.tracker;

import de.elvanex.mlcore.config.ConfigEvent;
import de.elvanex.mlcore.core.platform.Platform;

import java.io.IOException;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.MarkerManager;

/**
 * Main configuration tracker system for MLCore.
 * Implemented as a singleton, this tracker manages config files by watching for changes
 * in the config directory and reloading configs when relevant modifications are detected.
 * It supports mod-based configuration isolation and side separation (client/common/server).
 *
 * <p>Features:
 * <ul>
 *   <li>Mod-based config separation via modId</li>
 *   <li>Client/Common/Server side isolation</li>
 *   <li>Automatic detection of config file changes</li>
 *   <li>Thread-safe config reloading</li>
 *   <li>Platform-agnostic file watching</li>
 * </ul>
 *
 * <p>Usage example:
 * <pre>{@code
 * // During mod initialization:
 * ConfigTracker.INSTANCE.init();
 *
 * // Manual config loading for specified side:
 * ConfigTracker.INSTANCE.loadConfigs(ModConfig.Side.CLIENT);
 *
 * // Unload all configs for specified side:
 * ConfigTracker.INSTANCE.unloadAllConfigs(ModConfig.Side.SERVER);
 * }</pre>
 *
 * <p>The tracker runs on a background thread that watches the config directory
 * using Java's file watching API. It executes the registered reload
 * callbacks when relevant config files change.
 */
public class ConfigTracker {
    public static final Logger LOGGER = LogManager.getLogger();
    public static final Marker CONFIG = MarkerManager.getMarker("MLCORE.CONFIG");
    /**
     * Built during class initialization; if the watch service can't be created,
     * ConfigTrackException is thrown from here.
     */
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final ConfigTrackerThread configTrackerThread;
    /**
     * Side -> modId -> config. The outer map is filled only in the constructor; the inner maps are
     * concurrent.
     */
    private final Map<ModConfig.Side, Map<String, ModConfig>> modConfigurations;
    private final Map<String, Map<ModConfig.Side, Path>> configFiles;
    /**
     * Concurrent because handleConfigChange reads it before taking configLock.
     */
    private final Map<Path, ModConfig> pathToConfigMap;
    /**
     * Serializes registration, unregistration, loading and reloading.
     */
    private final Object configLock = new Object();

    /**
     * Volatile so a call from another thread sees the flag.
     */
    private volatile boolean init = false;

    private ConfigTracker() {
        try {
            configTrackerThread = new ConfigTrackerThread("MLCoreConfigTracker", Platform.get().getConfigDirectory(), Thread.currentThread().getContextClassLoader());
        } catch (IOException e) {
            throw new ConfigTrackException("Couldn't create config tracker thread", e);
        }
        modConfigurations = new EnumMap<>(ModConfig.Side.class);
        configFiles = new HashMap<>();
        pathToConfigMap = new ConcurrentHashMap<>();

        // Initialize side groups
        for(ModConfig.Side side : ModConfig.Side.values()) {
            // Every side gets a map here, so modConfigurations.get(side) never returns null.
            modConfigurations.put(side, new ConcurrentHashMap<>());
        }
    }

    /**
     * Initializes the config tracker system.
     * This method starts the background thread that monitors config files.
     *
     * <p>Note: This method should only be called once during mod initialization.
     * Multiple calls will be ignored with an info message logged.
     */
    public void init() {
        if(init) {
            LOGGER.info(CONFIG, "Config tracker already initialized");
            return;
        }
        // A Thread can only be started once, which the flag guards.
        configTrackerThread.start();
        init = true;
        LOGGER.info(CONFIG, "Config tracker initialized");
    }

    /**
     * Manually triggers loading of all registered config files for a specific side.
     * This method is useful for reloading configs programmatically.
     *
     * <p>This method:
     * <ul>
     *   <li>Loads all config files for the specified side from the config directory</li>
     *   <li>Applies their settings to the registered categories</li>
     *   <li>Saves any missing config files with default values</li>
     *   <li>Fires {@link ConfigEvent#LOADING} for each loaded config</li>
     * </ul>
     *
     * @param side the side to load configs for (CLIENT, COMMON, or SERVER)
     */
    public void loadConfigs(ModConfig.Side side) {
        synchronized (configLock) {
            // A ConfigTrackException from loadFile leaves forEach, and the configs after it are
            // not loaded.
            modConfigurations.get(side).values().forEach(cfg -> {
                cfg.loadFile();
                ConfigEvent.LOADING.invoker().invoke(cfg);
            });
        }
    }

    /**
     * Unloads all loaded configs and fires unloading events for a specific side.
     * This stops tracking all registered configs of the specified side.
     *
     * @param side the side to unload configs for (CLIENT, COMMON, or SERVER)
     */
    public void unloadAllConfigs(ModConfig.Side side) {
        synchronized (configLock) {
            // unload() removes each config from the map being iterated; the ConcurrentHashMap view
            // tolerates this, and afterwards the side has no configs.
            modConfigurations.get(side).values().forEach(cfg -> {
                cfg.unload();
                ConfigEvent.UNLOADING.invoker().invoke(cfg);
            });
        }
    }

    protected void registerFile(ModConfig config) {
        // Must match the name ConfigSerializer builds, e.g. modId "foo", side CLIENT ->
        // "foo-CLIENT.wcfg".
        Path configPath = Platform.get().getConfigDirectory().resolve(String.format("%s-%s.wcfg", config.modId(), config.side()));

        synchronized (configLock) {
            // Check for duplicate registration
            if(modConfigurations.get(config.side()).putIfAbsent(config.modId(), config) != null) {
                throw new ConfigTrackException(String.format("Duplicate config registration for mod %s (side: %s)", config.modId(), config.side()));
            }

            // Register the file
            configFiles.computeIfAbsent(config.modId(), k -> new EnumMap<>(ModConfig.Side.class)).put(config.side(), configPath);
            pathToConfigMap.put(configPath, config);

            // Start watching and register reload callback
            configTrackerThread.registerFile(configPath, () -> handleConfigChange(configPath));

            LOGGER.info(CONFIG, "Registered config for mod '{}' (side: {}): {}", config.modId(), config.side(), configPath);
        }
    }

    protected void unregisterFile(ModConfig config) {
        synchronized (configLock) {
            // A config that was never registered yields null, so this call does nothing.
            Path configPath = configFiles.getOrDefault(config.modId(), Map.of()).get(config.side());
            if(configPath != null) {
                // Remove from all tracking structures
                modConfigurations.get(config.side()).remove(config.modId());
                configFiles.get(config.modId()).remove(config.side());
                pathToConfigMap.remove(configPath);

                // Stop watching the file
                configTrackerThread.unregisterFile(configPath);

                LOGGER.info(CONFIG, "Unregistered config for mod '{}' (side: {}): {}", config.modId(), config.side(), configPath);
            }
        }
    }

    /**
     * Handles reloading of a specific config file.
     * This method:
     * <ol>
     *   <li>Retrieves the associated mod config from the file path mapping</li>
     *   <li>Unloads the config of the modified file</li>
     *   <li>Reloads the file and applies new values</li>
     *   <li>Fires the {@link ConfigEvent#RELOADING} event</li>
     * </ol>
     * Failures while reloading are logged.
     *
     * @param changedFile the path of the file that was changed
     */
    private void handleConfigChange(Path changedFile) {
        // Looked up before locking; a path unregistered in the meantime is logged and ignored.
        ModConfig config = pathToConfigMap.get(changedFile);
        if(config == null) {
            LOGGER.error(CONFIG, "Changed file not tracked: {}", changedFile);
            return;
        }

        synchronized (configLock) {
            // Any failure is logged here so it never reaches the watcher thread's loop.
            try {
                LOGGER.info(CONFIG, "Reloading config: {}", changedFile);
                config.unload();
                config.loadFile();
                ConfigEvent.RELOADING.invoker().invoke(config);
                LOGGER.info(CONFIG, "Successfully reloaded config: {}", changedFile);
            } catch (Exception e) {
                LOGGER.error(CONFIG, "Failed to reload config: {}", changedFile, e);
            }
        }
    }
}
