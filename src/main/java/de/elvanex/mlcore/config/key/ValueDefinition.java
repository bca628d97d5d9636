/*
 * Holds one typed config value with a default, an optional constraint and a Type that turns values
 * into text and back. Text flows through Type.deserialize into set, which rejects null and any
 * value the constraint refuses, so a failed parse or check leaves the current value unchanged.
 * Shared Type instances cover booleans, integers, doubles, enums by name and comma-separated lists
 * of another Type. The current value is volatile, so a write on one thread is seen by readers on
 * another.
 */
package de.elvanex.mlcore.config.key;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class ValueDefinition<T> {
    /**
     * Enum constants are stored by name; Enum.valueOf throws IllegalArgumentException for a name
     * that matches no constant.
     */
    public static <E extends Enum<E>> Type<E> enumType(Class<E> enumClass) {
        return new Type<>(Enum::name, s -> Enum.valueOf(enumClass, s));
    }

    /**
     * Lists are written as "[a, b]" using each element's toString, and read back by stripping
     * optional brackets and splitting on commas, so "[1, 2]" with INTEGER_TYPE becomes 1 and 2,
     * while "[]" or "" yields an empty list.
     */
    public static <U> Type<List<U>> listType(Type<U> elementType) {
        return new Type<>(list -> list.stream()
                .map(Objects::toString)
                .collect(Collectors.joining(", ", "[", "]")),
                s -> {
                    String trimmed = s.trim();
                    if (trimmed.startsWith("[")) {
                        if (!trimmed.endsWith("]")) {
                            throw new IllegalArgumentException("Missing ']' in " + trimmed);
                        }
                        trimmed = trimmed.substring(1, trimmed.length() - 1);
                    }
                    if (trimmed.isEmpty()) {
                        return Collections.emptyList();
                    }
                    return Arrays.stream(trimmed.split(",")).map(String::trim).map(elementType::deserialize).toList();
                });
    }

    /**
     * Boolean.parseBoolean maps any text other than "true" in any case to false rather than
     * failing, whereas the integer and double parsers throw NumberFormatException on bad text.
     */
    public static final Type<Boolean> BOOLEAN_TYPE = new Type<>(String::valueOf, Boolean::parseBoolean);
    public static final Type<Integer> INTEGER_TYPE = new Type<>(String::valueOf, Integer::parseInt);
    public static final Type<Double> DOUBLE_TYPE = new Type<>(String::valueOf, Double::parseDouble);

    public record Type<U>(Function<U, String> serializer, Function<String, U> deserializer) {
        public String serialize(U v) {
            return serializer.apply(v);
        }

        public U deserialize(String s) {
            return deserializer.apply(s);
        }
    }

    public static <T> Builder<T> builder(Type<T> type) {
        return new Builder<>(type);
    }

    private final Type<T> type;

    @Nullable
    private final ValueConstraint<T> constraint;

    private final T defaultValue;

    @Nullable
    private volatile T currentValue;

    public ValueDefinition(
            Type<T> type,
            @Nullable ValueConstraint<T> constraint,
            T defaultValue
    ) {
        this.type = Objects.requireNonNull(type, "type");
        this.constraint = constraint;
        // The default must be non-null and becomes the starting value; since set rejects null and
        // reset restores this default, get never returns null.
        this.defaultValue = Objects.requireNonNull(defaultValue, "defaultValue");
        this.currentValue = defaultValue;
    }

    public void deserializeAndSet(String s) {
        set(type.deserialize(s));
    }

    public void set(T newValue) {
        Objects.requireNonNull(newValue, "newValue");
        if (constraint != null && !constraint.test(newValue)) {
            throw new IllegalArgumentException(
                    "Value " + newValue + " violates constraint: " + constraint.describe()
            );
        }
        if (newValue != currentValue) {
            currentValue = newValue;
        }
    }

    /**
     * Gets the current value
     */
    public T get() {
        return currentValue;
    }

    public void reset() {
        this.currentValue = defaultValue;
    }

    public String serialize() {
        return type.serialize(this.currentValue);
    }

    public static class Builder<T> {
        private final Type<T> type;

        @Nullable
        private ValueConstraint<T> constraint;

        private Builder(Type<T> type) {
            this.type = type;
        }

        public Builder<T> constraint(@Nullable ValueConstraint<T> constraint) {
            this.constraint = constraint;
            return this;
        }

        public ValueDefinition<T> build(T defaultValue) {
            return new ValueDefinition<>(type, this.constraint, defaultValue);
        }
    }
}
