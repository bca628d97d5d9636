package de.elvanex.mlcore.config;

import de.elvanex.mlcore.config.key.ConfigKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * A mod's config file for one side, made of named categories. Constructing one registers it with
 * ConfigTracker.
 */
public class MoonlightConfigFile {
    /**
     * Returns a new builder for a Moonlight config file.
     *
     * @param modId The mod id of the config file is beneficial for detecting the defining mod of the config file.
     * @param side  The side of the config file is beneficial for detecting the side of the config file.
     */
    public static Builder builder(String modId, Side side) {
        return new Builder(modId, side);
    }

    private final List<ConfigCategory> categories;
    private final String modId;
    private final Side side;

    protected MoonlightConfigFile(String modId, Side side, List<ConfigCategory.Builder> categoryBuilderList) {
        this.modId = modId;
        this.side = side;

        // Every category builder is built here, once, in the order it was added.
        List<ConfigCategory> builtCategories = new ArrayList<>();
        for(ConfigCategory.Builder builder : categoryBuilderList) {
            builtCategories.add(builder.build());
        }
        this.categories = builtCategories;
        // Registration happens inside the constructor, so the tracker receives the instance before
        // any subclass constructor has finished.
        ConfigTracker.INSTANCE.registerConfig(this);
    }

    protected void loadFile() {
        try {
            // saveFile always runs before loadFile. An IOException from either is rethrown
            // unchecked.
            ConfigSerializer.saveFile(this);
            ConfigSerializer.loadFile(this);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Puts every key back to its default. The config stays registered and watched, so a reload
     * reads the file over the defaults.
     */
    protected void unload() {
        categories.forEach(category -> category.getKeys().forEach(ConfigKey::reset));
    }

    /**
     * Returns the first category with a matching name, or null when there is none.
     */
    public ConfigCategory getCategory(String name) {
        return categories.stream().filter(cat -> cat.getName().equals(name)).findFirst().orElse(null);
    }

    public String modId() {
        return modId;
    }

    public Side side() {
        return side;
    }

    public List<ConfigCategory> getCategories() {
        // This is the internal list itself, not a copy.
        return categories;
    }

    public static class Builder {
        private final List<ConfigCategory.Builder> categoryBuilderList = new ArrayList<>();
        private final String modId;
        private final Side side;

        protected Builder(String modId, Side side) {
            this.modId = modId;
            this.side = side;
        }

        public Builder category(String name, Consumer<ConfigCategory.Builder> builderOutput) {
            ConfigCategory.Builder builder = ConfigCategory.builder(name);
            // The consumer runs immediately, before the builder is stored, so categories keep the
            // order of the category() calls.
            builderOutput.accept(builder);
            categoryBuilderList.add(builder);
            return this;
        }

        public MoonlightConfigFile build() {
            // Nulls are checked here, not in builder(), so a null only fails at build time.
            Objects.requireNonNull(modId, "Moonlight config file can't have a null mod id");
            Objects.requireNonNull(side, "Moonlight config file can't have a null side");
            return new MoonlightConfigFile(modId, side, categoryBuilderList);
        }
    }

    public enum Side {
        CLIENT,
        COMMON,
        SERVER;
    }
}
