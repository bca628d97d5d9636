// Stand-in for DataFixerUpper's Codec: encodes values of A into any DynamicOps format and decodes them back.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = primitive(DynamicOps::createInt, number(Number::intValue));
    Codec<Long> LONG = primitive(DynamicOps::createLong, number(Number::longValue));
    Codec<Float> FLOAT = primitive(DynamicOps::createFloat, number(Number::floatValue));
    Codec<Double> DOUBLE = primitive(DynamicOps::createDouble, number(Number::doubleValue));
    Codec<String> STRING = primitive(DynamicOps::createString, DynamicOps::getStringValue);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    // The second part of the pair is the input left over (empty() for plain values and lists).
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    static <E> Codec<List<E>> list(Codec<E> elementCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                return MapCodec.all(input.iterator(), e -> elementCodec.encodeStart(ops, e))
                        .flatMap(l -> ops.mergeToList(prefix, l));
            }

            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> MapCodec.all(s.iterator(), t -> elementCodec.parse(ops, t)))
                        .map(l -> Pair.of(Collections.unmodifiableList(l), ops.empty()));
            }
        };
    }

    // Keys go through the key codec and must come out as map keys of the format (strings for NBT).
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                return MapCodec.all(input.entrySet().iterator(), e -> keyCodec.encodeStart(ops, e.getKey())
                        .flatMap(k -> valueCodec.encodeStart(ops, e.getValue()).map(v -> Pair.of(k, v))))
                        .flatMap(pairs -> ops.mergeToMap(prefix, MapCodec.toMap(pairs)));
            }

            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(s -> MapCodec.all(s.iterator(),
                        p -> keyCodec.parse(ops, p.getFirst()).flatMap(k -> valueCodec.parse(ops, p.getSecond())
                                .map(v -> Pair.of(k, v)))))
                        .map(pairs -> Pair.of(Collections.unmodifiableMap(MapCodec.toMap(pairs)), ops.empty()));
            }
        };
    }

    static Codec<Integer> intRange(int min, int max) { return range(INT, min, max); }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops) {
                DataResult<T> r = Codec.this.encodeStart(ops, input);
                // Errors from the value codec, on encoding here and on decoding below, come back
                // with the field name in front, e.g. "speed: Value 11 outside of range [1:10]",
                // whereas DataFixerUpper's fieldOf passes the value codec's message on unchanged.
                return r.isError() ? fail(r, name + ": ") : r.map(v -> new LinkedHashMap<>(Map.of(name, v)));
            }

            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                if (!input.containsKey(name)) {
                    return DataResult.error(() -> "No key " + name + " in " + input);
                }
                DataResult<A> r = Codec.this.parse(ops, input.get(name));
                return r.isError() ? fail(r, name + ": ") : r;
            }
        };
    }

    // An absent key decodes to Optional.empty(); a present but bad value is an error.
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops) {
                return input.isPresent() ? field.encode(input.get(), ops) : DataResult.success(new LinkedHashMap<>());
            }

            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                return input.containsKey(name) ? field.decode(ops, input).map(Optional::of)
                        : DataResult.success(Optional.empty());
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        return new Codec<>() {
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> Codec.this.encode(a, ops, prefix));
            }

            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return Codec.this.decode(ops, input)
                        .flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.<S, T>of(s, p.getSecond())));
            }
        };
    }


    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    // One map holds the type under typeKey beside the fields of the MapCodec chosen for that type.
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return new MapCodec<E>() {
            @SuppressWarnings("unchecked")
            public <T> DataResult<Map<String, T>> encode(E input, DynamicOps<T> ops) {
                A key = type.apply(input);
                MapCodec<E> valueCodec = (MapCodec<E>) codec.apply(key);
                return Codec.this.encodeStart(ops, key).flatMap(k -> valueCodec.encode(input, ops).map(fields -> {
                    Map<String, T> out = new LinkedHashMap<>(Map.of(typeKey, k));
                    out.putAll(fields);
                    return out;
                }));
            }

            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<String, T> input) {
                if (!input.containsKey(typeKey)) {
                    return DataResult.error(() -> "No key " + typeKey + " in " + input);
                }
                return Codec.this.parse(ops, input.get(typeKey)).flatMap(key -> codec.apply(key).decode(ops, input))
                        .map(e -> (E) e);
            }
        }.codec();
    }

    @SuppressWarnings("unchecked")
    private static <A> Codec<A> primitive(BiFunction<DynamicOps<Object>, A, Object> create,
            BiFunction<DynamicOps<Object>, Object, DataResult<A>> read) {
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                T value = (T) create.apply((DynamicOps<Object>) ops, input);
                return Objects.equals(prefix, ops.empty()) ? DataResult.success(value)
                        : DataResult.error(() -> "Cannot merge " + value + " into " + prefix);
            }

            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }
        };
    }

    private static <A> BiFunction<DynamicOps<Object>, Object, DataResult<A>> number(Function<Number, A> convert) {
        return (ops, input) -> ops.getNumberValue(input).map(convert);
    }

    private static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        Function<N, DataResult<N>> check = v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
        return codec.flatXmap(check, check);
    }

    private static <R> DataResult<R> fail(DataResult<?> error, String context) {
        return DataResult.error(() -> context + error.error().orElseThrow().message());
    }
}
