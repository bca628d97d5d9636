// Stand-in for DataFixerUpper's DataResult: either a value or an error message (no partial results).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Error<R> error;

    private DataResult(R value, Error<R> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, new Error<>(message));
    }

    public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<Error<R>> error() { return Optional.ofNullable(error); }


    public boolean isError() { return error != null; }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
        return error == null ? success(function.apply(value)) : error(error.messageSupplier());
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        return error == null ? function.apply(value) : error(error.messageSupplier());
    }

    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }

    public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        if (error != null) {
            throw exceptionSupplier.apply(error.message());
        }
        return value;
    }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (error == null) {
            action.accept(value);
        }
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> action) {
        if (error != null) {
            action.accept(error);
        }
        return this;
    }

    /**
     * On error this gives an empty Optional after passing the message on, because no error here
     * carries the partial value that DataFixerUpper would return instead.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) {
            onError.accept(error.message());
        }
        return result();
    }

    public String toString() { return error == null ? "Success[" + value + "]" : "Error[" + error.message() + "]"; }

    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() { return messageSupplier.get(); }
    }
}
