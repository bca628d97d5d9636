// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (maps are compounds, booleans are bytes 0/1).
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    public Tag empty() { return EndTag.INSTANCE; }

    // createByte, createInt, ... and createBoolean come here with a boxed value of their own type.
    public Tag createNumeric(Number value) {
        // Each boxed type gets its own tag here, so an Integer gives an IntTag; Minecraft's
        // createNumeric always gives a DoubleTag.
        if (value instanceof Byte b) {
            return ByteTag.valueOf(b);
        } else if (value instanceof Short s) {
            return ShortTag.valueOf(s);
        } else if (value instanceof Integer i) {
            return IntTag.valueOf(i);
        } else if (value instanceof Long l) {
            return LongTag.valueOf(l);
        } else if (value instanceof Float f) {
            return FloatTag.valueOf(f);
        }
        return DoubleTag.valueOf(value.doubleValue());
    }

    public Tag createString(String value) { return StringTag.valueOf(value); }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : fail("number", input);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : fail("string", input);
    }

    // All elements must have the same tag type.
    public Tag createList(Stream<Tag> values) {
        // Always a ListTag; Minecraft packs all-byte, int or long lists into array tags.
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    public DataResult<Stream<Tag>> getStream(Tag input) {
        // Array tags fail here, while Minecraft also streams them.
        return input instanceof ListTag list ? DataResult.success(list.stream()) : fail("list", input);
    }

    public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        Map<Tag, Tag> map = new LinkedHashMap<>();
        entries.forEach(e -> map.put(e.getFirst(), e.getSecond()));
        return mergeToMap(empty(), map).getOrThrow(IllegalArgumentException::new);
    }

    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        return input instanceof CompoundTag map
                ? DataResult.success(map.getAllKeys().stream().map(k -> Pair.of(StringTag.valueOf(k), map.get(k))))
                : fail("map", input);
    }

    // Keys must be string tags.
    public DataResult<Tag> mergeToMap(Tag map, Map<Tag, Tag> values) {
        if (map != EndTag.INSTANCE && !(map instanceof CompoundTag)) {
            return fail("map", map);
        }
        CompoundTag out = map instanceof CompoundTag c ? c.copy() : new CompoundTag();
        for (Map.Entry<Tag, Tag> e : values.entrySet()) {
            if (!(e.getKey() instanceof StringTag key)) {
                return fail("string key", e.getKey());
            }
            out.put(key.getAsString(), e.getValue());
        }
        return DataResult.success(out);
    }

    private static <R> DataResult<R> fail(String what, Tag input) {
        return DataResult.error(() -> "Not a " + what + ": " + input);
    }

    public String toString() { return "NBT"; }
}
