/*
 * Checks numbers against an interval whose ends may each be inclusive or exclusive; the
 * constructor is package-private, so outside code builds one through the ValueConstraint factory
 * methods. test compares against the lower bound first and then the upper, and describe prints
 * interval notation such as "(0, 10]". Equality and hash code cover both bounds and both flags.
 */
package de.elvanex.mlcore.config.key;

import java.util.Objects;

/**
 * An interval-based constraint for values that implement Comparable
 */
public final class ValueInterval<T extends Number & Comparable<T>> implements ValueConstraint<T> {

    private final T minValue;
    private final T maxValue;
    private final boolean minExclusive;
    private final boolean maxExclusive;

    ValueInterval(T minValue, T maxValue, boolean minExclusive, boolean maxExclusive) {
        Objects.requireNonNull(minValue, "minValue");
        Objects.requireNonNull(maxValue, "maxValue");
        // Equal bounds are allowed: [5, 5] accepts only 5, and an exclusive end on such an
        // interval admits no value.
        if (minValue.compareTo(maxValue) > 0) {
            throw new IllegalArgumentException("Min > Max: " + minValue + " > " + maxValue);
        }

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.minExclusive = minExclusive;
        this.maxExclusive = maxExclusive;
    }

    @Override
    public boolean test(T value) {
        if (value == null) return false;

        int loCmp = value.compareTo(minValue);
        // For (0, 10], a value of 0 gives loCmp 0 and is rejected because the minimum is
        // exclusive, while 10 gives hiCmp 0 and passes because the maximum is inclusive.
        if (minExclusive ? loCmp <= 0 : loCmp < 0) {
            return false;
        }

        int hiCmp = value.compareTo(maxValue);
        return maxExclusive ? hiCmp < 0 : hiCmp <= 0;
    }

    @Override
    public String describe() {
        return toString();
    }

    @Override
    public String toString() {
        String open = minExclusive ? "(" : "[";
        String close = maxExclusive ? ")" : "]";
        return open + minValue + ", " + maxValue + close;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ValueInterval)) return false;

        ValueInterval<?> that = (ValueInterval<?>) o;
        return minExclusive == that.minExclusive &&
                maxExclusive == that.maxExclusive &&
                minValue.equals(that.minValue) &&
                maxValue.equals(that.maxValue);
    }

    @Override
    public int hashCode() {
        int result = minValue.hashCode();
        result = 31 * result + maxValue.hashCode();
        result = 31 * result + (minExclusive ? 1 : 0);
        result = 31 * result + (maxExclusive ? 1 : 0);
        return result;
    }
}
