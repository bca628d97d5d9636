/*
 * A Supplier whose type argument carries NonnullType; it adds no behaviour.
 */
package de.elvanex.mlcore.core.util;

import de.elvanex.mlcore.core.annotations.NonnullType;

import java.util.function.Supplier;

@FunctionalInterface
public interface NonnullSupplier<@NonnullType T> extends Supplier<T> {
    @Override
    T get();
}
