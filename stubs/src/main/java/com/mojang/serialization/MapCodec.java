// Stand-in for DataFixerUpper's MapCodec: a codec for some named fields inside a map, seen as a Map<String, T>.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    // Gives only this codec's fields; the caller merges them into the enclosing map.
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops);

    // Reads this codec's fields from all entries of the enclosing map; other keys are ignored.
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);


    public Codec<A> codec() {
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return MapCodec.this.encode(input, ops).flatMap(fields -> ops.mergeToMap(prefix, keyed(ops, fields)));
            }

            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return fields(ops, input).flatMap(f -> MapCodec.this.decode(ops, f)).map(a -> Pair.of(a, input));
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    static <T> DataResult<Map<String, T>> fields(DynamicOps<T> ops, T input) {
        return ops.getMapValues(input).flatMap(s -> all(s.iterator(),
                p -> ops.getStringValue(p.getFirst()).map(k -> Pair.of(k, p.getSecond()))).map(MapCodec::toMap));
    }

    static <T> Map<T, T> keyed(DynamicOps<T> ops, Map<String, T> fields) {
        Map<T, T> out = new LinkedHashMap<>();
        fields.forEach((k, v) -> out.put(ops.createString(k), v));
        return out;
    }

    // Applies the function to each item; stops at the first error.
    static <X, Y> DataResult<List<Y>> all(Iterator<X> items, Function<X, DataResult<Y>> function) {
        List<Y> out = new ArrayList<>();
        while (items.hasNext()) {
            DataResult<Y> r = function.apply(items.next());
            if (r.isError()) {
                return DataResult.error(() -> "Element " + out.size() + ": " + r.error().orElseThrow().message());
            }
            out.add(r.getOrThrow());
        }
        return DataResult.success(out);
    }

    static <K, V> Map<K, V> toMap(List<Pair<K, V>> pairs) {
        Map<K, V> out = new LinkedHashMap<>();
        pairs.forEach(p -> out.put(p.getFirst(), p.getSecond()));
        return out;
    }
}
