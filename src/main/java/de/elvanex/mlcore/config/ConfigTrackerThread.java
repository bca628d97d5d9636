package de.elvanex.mlcore.config;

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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A single “tracker” thread that polls a WatchService for modifications.
 * Each registered file has a single callback invoked on change.
 */
public class ConfigTrackerThread extends Thread implements AutoCloseable {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTrackerThread.class);

    /**
     * The poll timeout also sets how often the loop wakes, even with no events, to check running
     * and the periodic recheck.
     */
    private static final long QUIET_TIME_MS = 500L;
    /**
     * A full recheck of every file runs every 300000 ms as well, to catch changes the watch
     * service did not report.
     */
    private static final long RECHECK_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);

    private final WatchService watchService;
    private final Path baseConfigPath;

    // One callback per file
    private final ConcurrentMap<Path, Runnable> callbacks = new ConcurrentHashMap<>();

    // Track last known mtime per file
    private final ConcurrentMap<Path, FileTime> lastModifiedMap = new ConcurrentHashMap<>();

    private volatile boolean running = true;
    /**
     * Read and written only inside run(), so it is not volatile.
     */
    private long lastRecheck = System.currentTimeMillis();

    public ConfigTrackerThread(String threadName, Path baseConfigPath, ClassLoader contextClassLoader) throws IOException {
        super(threadName);
        setDaemon(true);
        setContextClassLoader(contextClassLoader);
        // The base is resolved to its real path so registered paths and event paths share one
        // form. This throws if the directory does not exist.
        this.baseConfigPath = baseConfigPath.toRealPath();
        this.watchService = FileSystems.getDefault().newWatchService();
        // Only the directory is watched, not each file. Events name the changed file relative to
        // it. A file written anew and renamed over a config arrives as a create event.
        this.baseConfigPath.register(
                watchService,
                StandardWatchEventKinds.ENTRY_CREATE,
                StandardWatchEventKinds.ENTRY_MODIFY,
                StandardWatchEventKinds.ENTRY_DELETE,
                StandardWatchEventKinds.OVERFLOW
        );
    }

    @Override
    public void run() {
        while (running && !isInterrupted()) {
            try {
                WatchKey key = watchService.poll(QUIET_TIME_MS, TimeUnit.MILLISECONDS);
                if (key != null) {
                    processWatchEvents(key);
                    // Resetting the key re-arms it. Without this, no further events arrive for the
                    // directory.
                    key.reset();
                }
                // Runs after every poll, whether or not a key arrived.
                maybeFullRecheck();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                break;
            } catch (ClosedWatchServiceException cwse) {
                break;
            } catch (IOException ioe) {
                LOGGER.error("I/O error in config tracker loop, stopping thread", ioe);
                break;
            }
        }
        // Runs on every exit path. close() may also call it, and closing an already closed service
        // has no effect.
        closeWatchService();
    }

    private void processWatchEvents(WatchKey key) throws IOException {
        for (WatchEvent<?> event : key.pollEvents()) {
            if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
                // OVERFLOW means events were lost, so every registered file is checked again.
                fullRecheckAll();
                continue;
            }
            // The event context is a bare file name, so it is resolved against the base to match
            // the keys in callbacks.
            Path changed = baseConfigPath.resolve((Path) event.context());
            Runnable cb = callbacks.get(changed);
            if (cb != null) {
                checkAndFire(changed, cb);
            }
        }
    }

    private void maybeFullRecheck() {
        long now = System.currentTimeMillis();
        if (now - lastRecheck >= RECHECK_INTERVAL_MS) {
            lastRecheck = now;
            fullRecheckAll();
        }
    }

    private void fullRecheckAll() {
        callbacks.forEach(this::checkAndFire);
    }

    private void checkAndFire(Path path, Runnable cb) {
        try {
            FileTime current = Files.getLastModifiedTime(path);
            // A file with no stored time is compared against the epoch, so any real modification
            // time fires.
            FileTime previous = lastModifiedMap.getOrDefault(path, FileTime.fromMillis(0));
            if (current.compareTo(previous) > 0) {
                LOGGER.info("Detected change in {}", path);
                // The new time is stored only after the callback returns. A callback that throws
                // fires again on the next event or recheck.
                cb.run();  // <- inline call; blocks until your callback completes
                lastModifiedMap.put(path, current);
            }
        } catch (IOException ioe) {
            LOGGER.warn("Failed to stat {}; will retry later", path, ioe);
        } catch (Exception ex) {
            LOGGER.error("Error executing callback for {}", path, ex);
        }
    }

    /**
     * Register a single-file callback to be invoked whenever that file changes.
     *
     * @param filePath Path (absolute or relative to base) of the config file.
     * @param callback Work to run on change.
     */
    public void registerFile(Path filePath, Runnable callback) {
        // normalize() collapses "..", so the startsWith check sees the actual target. An absolute
        // filePath replaces the base in resolve().
        Path abs = baseConfigPath.resolve(filePath).normalize();
        if (!abs.startsWith(baseConfigPath)) {
            throw new IllegalArgumentException("File must live under base path: " + baseConfigPath);
        }
        // A file not written yet is accepted: the folder is watched, so its creation is seen.
        if (Files.exists(abs) && !Files.isRegularFile(abs)) {
            throw new IllegalStateException("Not a regular file: " + abs);
        }
        // putIfAbsent checks and inserts in one atomic step when registrations run concurrently.
        if (callbacks.putIfAbsent(abs, callback) != null) {
            throw new IllegalStateException("Already registered: " + abs);
        }
        try {
            // The current time is recorded as the baseline, so the file's present contents do not
            // fire the callback. A missing file has none, so its first write fires it.
            if (Files.exists(abs)) {
                lastModifiedMap.put(abs, Files.getLastModifiedTime(abs));
            }
            LOGGER.debug("Registered for tracking: {}", abs);
        } catch (IOException e) {
            // Roll back so a failed registration leaves no callback behind.
            callbacks.remove(abs);
            throw new IllegalStateException("Cannot stat file: " + abs, e);
        }
    }

    public void unregisterFile(Path filePath) {
        Path abs = baseConfigPath.resolve(filePath).normalize();
        callbacks.remove(abs);
        lastModifiedMap.remove(abs);
        LOGGER.debug("Unregistered: {}", abs);
    }

    @Override
    public void close() {
        running = false;
        // The interrupt wakes a blocked poll, and closing the service makes any later poll throw
        // ClosedWatchServiceException.
        this.interrupt();
        closeWatchService();
    }

    private void closeWatchService() {
        try {
            watchService.close();
        } catch (IOException ignored) {
        }
    }
}
