/*
 * A Consumer whose type argument carries NonnullType; it adds no behaviour.
 */
package de.elvanex.mlcore.core.util;

import de.elvanex.mlcore.core.annotations.NonnullType;

import java.util.function.Consumer;

@FunctionalInterface
public interface NonnullConsumer<@NonnullType T> extends Consumer<T> {
    @Override
    void accept(T pValue);
}
