/*
 * Holds one mod's config for one side: a Builder gathers named category builders, and the
 * constructor builds the categories and registers the config with the tracker. loadFile makes sure
 * the file exists, then applies its contents to the categories. Equality and hashing use only mod
 * id and side.
 */
package de.elvanex.mlcore.config.tracker;

import com.google.common.collect.ImmutableMap;

import de.elvanex.mlcore.config.file.ConfigCategory;
import de.elvanex.mlcore.config.file.ConfigCategoryBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ModConfig {
    private final Map<String, ConfigCategory> categories = new HashMap<>();

    private final String modId;
    private final Side side;

    /**
     * Categories are keyed by each built category's key(), not by the name the builder was stored
     * under. Registration runs last and throws ConfigTrackException if this mod id and side are
     * already registered. The tracker thread also requires the file to exist as a regular file and
     * throws IllegalStateException otherwise.
     */
    public ModConfig(Builder builder) {
        this.modId = builder.modId();
        this.side = builder.side();
        Map<String, ConfigCategory> categories = new HashMap<>();
        for(ConfigCategoryBuilder categoryBuilder : builder.categories().values()) {
            ConfigCategory category = categoryBuilder.build();
            categories.put(category.key(), category);
        }
        this.categories.putAll(categories);

        ConfigTracker.INSTANCE.registerFile(this);
    }

    /**
     * saveFile must run first: it writes the file only when it is missing and records its time.
     * The loadFile that follows then skips that fresh file and parses only a file that already
     * existed or has changed since. An IOException from either step becomes an unchecked
     * ConfigTrackException.
     */
    protected void loadFile() {
        try {
            ConfigSerializer.saveFile(this);
            ConfigSerializer.loadFile(this);
        } catch (IOException exception) {
            throw new ConfigTrackException("Something failed while we were trying to load the config file: %s / %s  D:".formatted(modId, side));
        }
    }

    /**
     * Removes this config from the tracker's maps and stops watching its file; the categories and
     * their values are left as they are.
     */
    protected void unload() {
        ConfigTracker.INSTANCE.unregisterFile(this);
    }

    public ConfigCategory getCategory(String name) {
        return categories.get(name);
    }

    public String modId() {
        return this.modId;
    }

    public Side side() {
        return this.side;
    }

    /**
     * Returns a copy taken at call time that can't be modified; later changes to this config's own
     * map don't show in it.
     */
    public Map<String, ConfigCategory> categories() {
        return ImmutableMap.copyOf(categories);
    }

    /**
     * Two configs are equal when mod id and side match, the same pair the tracker uses to reject a
     * duplicate registration.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ModConfig other)) {
            return false;
        } else if (other == this) {
            return true;
        } else {
            return Objects.equals(this.modId, other.modId) && Objects.equals(this.side, other.side);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.modId, this.side);
    }

    /**
     * The side's name goes into the file name: mod id 'demo' with CLIENT gives 'demo-CLIENT.wcfg'.
     */
    public enum Side {
        CLIENT,
        COMMON,
        SERVER
    }

    public static class Builder {
        private final Map<String, ConfigCategoryBuilder> categoriesMapBuilder = new HashMap<>();

        private final String modId;
        private final Side side;

        public Builder(String modId, Side side) {
            this.modId = modId;
            this.side = side;
        }

        /**
         * Builder for a config category with the given name.
         *
         * @param categoryName The name of the config category
         * @return the config category builder
         */
        public ConfigCategoryBuilder category(String categoryName) {
            // Calling this twice with the same name replaces the earlier builder in the map, so
            // only the last one is built.
            ConfigCategoryBuilder builder = new ConfigCategoryBuilder(categoryName);
            categoriesMapBuilder.put(categoryName, builder);
            return builder;
        }

        public String modId() {
            return this.modId;
        }

        public Side side() {
            return this.side;
        }

        /**
         * Returns the live map, which the ModConfig constructor reads.
         */
        public Map<String, ConfigCategoryBuilder> categories() {
            return this.categoriesMapBuilder;
        }
    }
}
