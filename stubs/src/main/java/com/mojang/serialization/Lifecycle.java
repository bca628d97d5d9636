// Stand-in for DataFixerUpper's Lifecycle: how settled a registry or its entries are.
package com.mojang.serialization;

public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("Stable");

    private final String name;

    private Lifecycle(String name) { this.name = name; }

    public static Lifecycle stable() { return STABLE; }

    public String toString() { return name; }
}
