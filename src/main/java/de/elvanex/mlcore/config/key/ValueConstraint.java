package de.elvanex.mlcore.config.key;

/**
 * A test on values, plus a readable description used in constraint-violation messages.
 */
public interface ValueConstraint<T> {
    /**
     * Creates a closed interval constraint
     */
    public static <T extends Number & Comparable<T>> ValueConstraint<T> closedInterval(T min, T max) {
        // Both bounds are inclusive: closedInterval(1, 10) accepts 1 and 10.
        return new ValueInterval<>(min, max, false, false);
    }

    /**
     * Creates an open interval constraint
     */
    public static <T extends Number & Comparable<T>> ValueConstraint<T> openInterval(T min, T max) {
        // Both bounds are exclusive: openInterval(1, 10) rejects 1 and 10 but accepts 2.
        return new ValueInterval<>(min, max, true, true);
    }

    /**
     * Creates an open-closed interval constraint (min is open, max is closed)
     */
    public static <T extends Number & Comparable<T>> ValueConstraint<T> openClosedInterval(T min, T max) {
        return new ValueInterval<>(min, max, true, false);
    }

    /**
     * Creates a closed-open interval constraint (min is closed, max is open)
     */
    public static <T extends Number & Comparable<T>> ValueConstraint<T> closedOpenInterval(T min, T max) {
        return new ValueInterval<>(min, max, false, true);
    }

    boolean test(T value);

    String describe();
}
