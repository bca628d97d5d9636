// Stand-in for FML's FMLLoader: finds the mods on the classpath by their META-INF/neoforge.mods.toml, applies their mixins,
// and knows the side and mode the game runs in.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.api.distmarker.Dist;

import standin.mixin.StandInMixins;

public class FMLLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern TABLE = Pattern.compile("\\s*\\[\\[([\\w.]+)]]\\s*");
    private static final Pattern STRING_ENTRY = Pattern.compile("\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"\\s*(#.*)?");
    private static final List<ModFile> MODS = new ArrayList<>();
    private static Dist dist;

    /**
     * Reads every mod's metadata and applies the mixins it lists; no game class may be loaded before this.
     */
    public static synchronized void load(Dist side) {
        if (dist != null) {
            if (dist != side) {
                throw new IllegalStateException("FML already loaded for " + dist);
            }
            return;
        }
        dist = side;
        List<String> mixinConfigs = new ArrayList<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(MODS_TOML))) {
                String table = "";
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        Matcher tableMatch = TABLE.matcher(line);
                        Matcher entry = STRING_ENTRY.matcher(line);
                        if (tableMatch.matches()) {
                            table = tableMatch.group(1);
                        } else if (entry.matches() && table.equals("mods") && entry.group(1).equals("modId")) {
                            String root = url.toString();
                            MODS.add(new ModFile(entry.group(2), new URL(root.substring(0, root.length() - MODS_TOML.length()))));
                        } else if (entry.matches() && table.equals("mixins") && entry.group(1).equals("config")) {
                            mixinConfigs.add(entry.group(2));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't read the mods' " + MODS_TOML, e);
        }
        StandInMixins.start(side.isClient() ? "CLIENT" : "SERVER", mixinConfigs);
    }

    public static List<ModFile> getMods() {
        return List.copyOf(MODS);
    }

    public static Dist getDist() {
        return dist;
    }

    public static boolean isProduction() {
        return Boolean.getBoolean("fml.production");
    }

    /**
     * A mod found on the classpath: its id and the root (folder or jar) its metadata was read from.
     */
    public record ModFile(String modId, URL root) {
    }
}
