// Stand-in for DataFixerUpper's DynamicOps: builds and reads values of one data format T (NBT, JSON, ...).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    default T createByte(byte value) { return createNumeric(value); }

    default T createInt(int value) { return createNumeric(value); }

    default T createLong(long value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    default T createDouble(double value) { return createNumeric(value); }

    default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    T createList(Stream<T> values);

    DataResult<Stream<T>> getStream(T input);

    T createMap(Stream<Pair<T, T>> entries);

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    // Adds entries to a map, or makes a new map when given empty(); new entries replace old ones.
    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        if (Objects.equals(map, empty())) {
            return DataResult.success(createMap(values));
        }
        return getMapValues(map).map(old -> {
            Map<T, T> all = new LinkedHashMap<>();
            old.forEach(p -> all.put(p.getFirst(), p.getSecond()));
            all.putAll(values);
            return createMap(all);
        });
    }

    // Appends elements to a list, or makes a new list when given empty().
    default DataResult<T> mergeToList(T list, List<T> values) {
        if (Objects.equals(list, empty())) {
            return DataResult.success(createList(values.stream()));
        }
        return getStream(list).map(old -> createList(Stream.concat(old, values.stream())));
    }
}
