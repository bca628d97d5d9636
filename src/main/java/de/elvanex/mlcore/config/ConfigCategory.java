/*
 * Holds a named, immutable list of config keys made through a nested builder. Each configKey call
 * makes a key builder, lets the caller's consumer fill it, builds it and appends it, and build
 * freezes the list into a category. Lookups scan the list in order and return the first key whose
 * name matches, so a duplicate name hides any later key of that name.
 */
package de.elvanex.mlcore.config;

import com.google.common.collect.ImmutableList;

import de.elvanex.mlcore.config.key.ConfigKey;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * Represents a group of configuration keys associated with a category name.
 */
public class ConfigCategory {
    private final ImmutableList<ConfigKey<?>> keys;
    private final String name;

    public static Builder builder(String name) {
        return new Builder(name);
    }

    protected ConfigCategory(String name, ImmutableList<ConfigKey<?>> keys) {
        this.name = name;
        this.keys = keys;
    }

    @SuppressWarnings("unchecked")
    public <T> ConfigKey<T> getUncheckedKey(String key) {
        // Calls get() on the Optional, so an unknown key throws NoSuchElementException; the cast
        // to T is unchecked, so a wrong type shows up only where the value is used.
        return (ConfigKey<T>) this.keys.stream().filter(k -> k.getKey().equals(key)).findFirst().get();
    }

    public Optional<ConfigKey<?>> getKey(String key){
        return this.keys.stream().filter(k -> k.getKey().equals(key)).findFirst();
    }

    public String getName() {
        return this.name;
    }

    public ImmutableList<ConfigKey<?>> getKeys() {
        return this.keys;
    }

    public static class Builder {

        private final ImmutableList.Builder<ConfigKey<?>> keyListBuilder = ImmutableList.builder();
        private final String name;

        protected Builder(String name) {
            this.name = name;
        }

        public <T> Builder configKey(String key, Consumer<ConfigKey.Builder<T>> builderOutput) {
            ConfigKey.Builder<T> builder = ConfigKey.builder(key);
            builderOutput.accept(builder);
            keyListBuilder.add(builder.build());
            return this;
        }

        public ConfigCategory build() {
            return new ConfigCategory(
                    this.name,
                    this.keyListBuilder.build());
        }
    }
}
