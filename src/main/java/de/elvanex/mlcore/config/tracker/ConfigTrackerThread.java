package de.elvanex.mlcore.config.tracker;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.FileTime;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static de.elvanex.mlcore.config.tracker.ConfigTracker.CONFIG;
import static de.elvanex.mlcore.config.tracker.ConfigTracker.LOGGER;

/**
 * Background thread that monitors configuration files for changes.
 * This thread uses Java's {@link WatchService} to detect file modifications
 * in the config directory and triggers appropriate reload callbacks.
 *
 * <p>Key features:
 * <ul>
 *   <li>Polls for file changes with a 500ms timeout</li>
 *   <li>Periodically rechecks files (every 5 minutes) as a safety net</li>
 *   <li>Handles file system overflow events</li>
 * </ul>
 *
 * <p>The thread maintains:
 * <ul>
 *   <li>A map of watched file paths to their reload callbacks</li>
 *   <li>Last modified timestamps to avoid duplicate processing</li>
 *   <li>A single WatchService instance for the config directory</li>
 * </ul>
 */
public class ConfigTrackerThread extends Thread {
    /**
     * How long to wait for file changes in a single poll
     */
    private static final int QUIET_TIME_MS = 500;

    /**
     * How often to force a full recheck of all registered files (5 minutes)
     */
    private static final int RECHECK_DIRECTORY_MS = 5 * 60 * 1000;

    /**
     * Map of file paths to their reload callbacks
     */
    private final Map<Path, Runnable> callbacks = new HashMap<>();

    /**
     * Map of file paths to their last known modification times
     */
    private final Map<Path, FileTime> lastModifiedTimeMap = new HashMap<>();

    /**
     * The WatchService instance for file system monitoring
     */
    private final WatchService watchService;

    /**
     * The base config directory being watched
     */
    private final Path baseConfigPath;

    /**
     * Timestamp of the last full recheck
     */
    private long lastRecheckTime = 0L;

    /**
     * Creates a new config tracker thread.
     *
     * @param threadName the name for this thread
     * @param baseConfigPath the root config directory to watch
     * @param contextClassLoader the classloader to use for this thread
     * @throws IOException if the watch service cannot be created
     */
    ConfigTrackerThread(String threadName, Path baseConfigPath, ClassLoader contextClassLoader) throws IOException {
        // Daemon, so this thread never keeps the JVM alive.
        super(threadName);
        setDaemon(true);
        setContextClassLoader(contextClassLoader);

        this.baseConfigPath = baseConfigPath;

        // Only the directory itself is watched, not subdirectories. A file written anew and renamed
        // over a config arrives as a create event.
        this.watchService = FileSystems.getDefault().newWatchService();
        // Register the main config directory
        baseConfigPath.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
    }

    /**
     * Main thread loop that monitors file system events.
     * This method runs continuously until the thread is interrupted or the watch service is closed.
     *
     * <p>The loop:
     * <ol>
     *   <li>Polls for file system events with a 500ms timeout</li>
     *   <li>Processes any events found</li>
     *   <li>Checks if a periodic recheck is needed when no events arrived</li>
     * </ol>
     *
     * <p>The {@link ClosedWatchServiceException} and {@link InterruptedException} exceptions
     * are used to cleanly exit the loop when the thread is shut down.
     * An I/O error of the watch service is logged and stops the thread.
     */
    @Override
    public void run() {
        // The watch service is closed when the loop ends, whether by interrupt, closing or I/O
        // error.
        try (watchService) {
            while(!Thread.currentThread().isInterrupted()) {
                WatchKey key;
                try {
                    // Wait up to QUIET_TIME_MS for changes
                    key = watchService.poll(QUIET_TIME_MS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // Restore interrupt status and exit
                    Thread.currentThread().interrupt();
                    break;
                } catch (ClosedWatchServiceException e) {
                    break;
                }

                if(key == null) {
                    // No file changes detected - check if we should do a periodic recheck
                    checkRecheckTrigger();
                    continue;
                }

                processWatchEvents(key);
                // Without reset the key gets no further events.
                key.reset();
            }
        } catch (IOException e) {
            LOGGER.error(CONFIG, "Config tracker encountered an unhandled IOException, stopping", e);
        }
    }

    /**
     * Checks if it's time for a full recheck and performs it if needed.
     * This is called when no file system events are detected.
     *
     * <p>The periodic recheck ensures that:
     * <ul>
     *   <li>Configs are reloaded if the watcher system misses events</li>
     *   <li>Files that couldn't be checked previously get a second chance</li>
     * </ul>
     */
    private void checkRecheckTrigger() {
        long now = System.currentTimeMillis();
        // lastRecheckTime starts at 0, so the first idle poll always rechecks (now - 0 >= 300000).
        if(now - lastRecheckTime >= RECHECK_DIRECTORY_MS) {
            recheckRegisteredFiles();
            lastRecheckTime = now;
        }
    }

    /**
     * Processes a batch of watch events from the given key.
     * This method handles:
     * <ul>
     *   <li>File modification events</li>
     *   <li>File deletion events</li>
     *   <li>Overflow events (when events are lost)</li>
     * </ul>
     *
     * @param key the WatchKey containing the events to process
     */
    private void processWatchEvents(WatchKey key) {
        for(WatchEvent<?> event : key.pollEvents()) {
            // An overflow event has no file name, so it must be handled before ev.context() is
            // resolved.
            if(event.kind() == StandardWatchEventKinds.OVERFLOW) {
                // Handle overflow by doing a full recheck
                recheckRegisteredFiles();
                continue;
            }

            @SuppressWarnings("unchecked")
            WatchEvent<Path> ev = (WatchEvent<Path>) event;
            Path filename = ev.context();
            // The context is a file name relative to the watched directory; resolving it gives the
            // same path form the callbacks are keyed by.
            Path fullPath = baseConfigPath.resolve(filename);

            Runnable callback = callbacks.get(fullPath);
            if(callback != null) {
                try {
                    // Only run the callback if the modification time advanced
                    FileTime newTime = Files.getLastModifiedTime(fullPath);
                    // Without a stored time the epoch is used, so any existing file counts as
                    // changed.
                    FileTime lastTime = lastModifiedTimeMap.getOrDefault(fullPath, FileTime.fromMillis(0));

                    // Strictly later only, so several events for one write run the callback once.
                    if(newTime.compareTo(lastTime) > 0) {
                        callback.run();
                        // Stored only after the callback returns; if it throws, the old time stays
                        // and the file is retried later.
                        lastModifiedTimeMap.put(fullPath, newTime);
                    }
                } catch (Exception e) {
                    LOGGER.error(CONFIG, "Error executing callback for file: {}", fullPath, e);
                }
            }
        }
    }

    /**
     * Performs a full recheck of all registered config files.
     * This method:
     * <ol>
     *   <li>Checks the last modified time of each registered file</li>
     *   <li>Executes the callback if the file has been modified</li>
     *   <li>Updates the tracked modification time</li>
     * </ol>
     *
     * <p>This method is called:
     * <ul>
     *   <li>When the watch service overflows</li>
     *   <li>During periodic recheck cycles</li>
     * </ul>
     */
    private void recheckRegisteredFiles() {
        for(var entry : callbacks.entrySet()) {
            try {
                Path filePath = entry.getKey();
                FileTime newTime = Files.getLastModifiedTime(filePath);
                FileTime lastTime = lastModifiedTimeMap.getOrDefault(filePath, FileTime.fromMillis(0));

                if(newTime.compareTo(lastTime) > 0) {
                    entry.getValue().run();
                    lastModifiedTimeMap.put(filePath, newTime);
                }
            } catch (IOException e) {
                LOGGER.warn(CONFIG, "Couldn't check modification time for: {}", entry.getKey(), e);
            } catch (RuntimeException e) {
                // A failing callback is logged, as in processWatchEvents, so the thread keeps running.
                LOGGER.error(CONFIG, "Error executing callback for file: {}", entry.getKey(), e);
            }
        }
    }

    /**
     * Registers a config file for tracking.
     *
     * <p>If the file is already tracked, an exception is thrown.
     *
     * <p>The provided callback will be executed whenever the tracked file is modified.
     * The callback should handle any exceptions that might occur during config reloading.
     *
     * @param filePath the full path to the config file
     * @param callback the callback to execute when the file changes
     * @throws IllegalArgumentException if the path isn't within the watched directory
     * @throws IllegalStateException if the file doesn't exist or is a duplicate registration
     */
    protected void registerFile(Path filePath, Runnable callback) {
        // Only files directly in the watched directory are accepted, since its subdirectories are
        // not watched. Both paths must be in the same form (both absolute or both relative).
        if(!baseConfigPath.equals(filePath.getParent())) {
            throw new IllegalArgumentException("File must be in config path: " + baseConfigPath);
        }

        if(!Files.exists(filePath) || !Files.isRegularFile(filePath)) {
            throw new IllegalStateException("The given path doesn't exist or isn't a regular file.\n\t- Path: '%s'".formatted(filePath));
        }

        if(callbacks.putIfAbsent(filePath, callback) != null) {
            throw new IllegalStateException("The given path is already registered.");
        }

        try {
            // The current time is the baseline, so only a later change triggers the callback.
            lastModifiedTimeMap.put(filePath, Files.getLastModifiedTime(filePath));
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't get last modified time for: " + filePath, e);
        }

        LOGGER.debug(CONFIG, "Registered config file for tracking: {}", filePath);
    }

    /**
     * Unregisters a file from tracking.
     *
     * <p>When a file is removed from tracking:
     * <ul>
     *   <li>No more change callbacks will be executed for this file</li>
     *   <li>It will be removed from the internal tracking maps</li>
     * </ul>
     *
     * @param filePath the path of the file to stop tracking
     */
    protected void unregisterFile(Path filePath) {
        // Removing an unknown path changes nothing.
        callbacks.remove(filePath);
        lastModifiedTimeMap.remove(filePath);
        LOGGER.debug(CONFIG, "Unregistered config file: {}", filePath);
    }
}
