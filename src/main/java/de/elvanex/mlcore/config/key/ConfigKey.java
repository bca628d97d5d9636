/*
 * Describes one named config entry: a key string, its description lines and a ValueDefinition that
 * holds the actual value. Every read, write, reset and serialization is passed straight to that
 * definition, so the key itself keeps no value state. Keys are made through Builder, which gathers
 * description lines into an immutable list before build.
 */
package de.elvanex.mlcore.config.key;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

public class ConfigKey<T> {
    public static <T> Builder<T> builder(String key) {
        return new Builder<>(key);
    }

    private final String key;
    private final List<String> descriptionLines;
    private final ValueDefinition<T> valueDefinition;

    /**
     * Only the key name and the definition are checked for null; the description list is stored as
     * given.
     */
    protected ConfigKey(String key, List<String> descriptionLines, ValueDefinition<T> valueDefinition) {
        this.key = Objects.requireNonNull(key, "Config key can't be null");
        this.descriptionLines = descriptionLines;
        this.valueDefinition = Objects.requireNonNull(valueDefinition, "Config keys must have a value definition");
    }

    public void deserializeAndSet(String newValue) {
        this.valueDefinition.deserializeAndSet(newValue);
    }

    public void set(T newValue) {
        this.valueDefinition.set(newValue);
    }

    public T get() {
        return valueDefinition.get();
    }

    /**
     * Returns the value to its definition's default; MoonlightConfigFile.unload does this for
     * every key of every category.
     */
    public void reset() {
        this.valueDefinition.reset();
    }


    public String serializeValue() {
        return valueDefinition.serialize();
    }

    public List<String> getDescription() {
        return descriptionLines;
    }

    public String getKey() {
        return key;
    }

    public static class Builder<T> {
        private final ImmutableList.Builder<String> descriptionLines = ImmutableList.builder();
        private final String key;
        private ValueDefinition<T> valueDefinition;

        protected Builder(String key) {
            this.key = key;
        }

        public Builder<T> define(ValueDefinition<T> valueDefinition) {
            this.valueDefinition = valueDefinition;
            return this;
        }

        public Builder<T> descriptionLine(String descriptionLine) {
            this.descriptionLines.add(descriptionLine);
            return this;
        }

        /**
         * If define was never called, the constructor's null check on the definition throws
         * NullPointerException here.
         */
        public ConfigKey<T> build() {
            return new ConfigKey<>(key, this.descriptionLines.build(), valueDefinition);
        }
    }
}
