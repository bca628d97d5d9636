// Stand-in for Fabric Loader: reads the fabric.mod.json of every mod on the classpath, applies their mixins, and runs their
// entrypoints ("main", then "client" or "server"). The game folder is the system property standin.gameDir (default: run).
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.LoggerFactory;

import standin.mixin.StandInMixins;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final List<JsonObject> mods = new ArrayList<>();
    private EnvType environment;

    private FabricLoaderImpl() {
    }

    /**
     * Reads the mods and applies their mixins; no game class may be loaded before this.
     */
    public synchronized void load(EnvType environment) {
        if (this.environment != null) {
            if (this.environment != environment) {
                throw new IllegalStateException("Fabric Loader already loaded for " + this.environment);
            }
            return;
        }
        this.environment = environment;
        List<String> mixinConfigs = new ArrayList<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    mods.add(mod);
                    if (mod.has("mixins")) {
                        mod.getAsJsonArray("mixins").forEach(config -> mixinConfigs.add(config.isJsonObject()
                                ? config.getAsJsonObject().get("config").getAsString() : config.getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't read the mods' fabric.mod.json", e);
        }
        StandInMixins.start(environment == EnvType.CLIENT ? "CLIENT" : "SERVER", mixinConfigs);
    }

    /**
     * Runs every mod's entrypoints of the given key, in mod order.
     */
    public <T> void invokeEntrypoints(String key, Class<T> type, java.util.function.Consumer<T> invoker) {
        LoggerFactory.getLogger("FabricLoader").info("Running the \"{}\" entrypoints", key);
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints != null && entrypoints.has(key)) {
                for (JsonElement entrypoint : entrypoints.getAsJsonArray(key)) {
                    // Each entry must be a plain class name with a public no-argument constructor,
                    // whereas Fabric Loader also accepts objects with a value and an adapter.
                    invoker.accept(type.cast(instantiate(entrypoint.getAsString())));
                }
            }
        }
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Couldn't create entrypoint " + className, e);
        }
    }

    @Override
    public boolean isModLoaded(String id) {
        // Matches only the id field of the fabric.mod.json files found, whereas Fabric Loader also
        // counts provided ids and built-in mods such as minecraft and java.
        return mods.stream().anyMatch(mod -> mod.get("id").getAsString().equals(id));
    }

    @Override
    public EnvType getEnvironmentType() {
        // This is null until load runs, unlike Fabric Loader.
        return environment;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath();
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }
}
