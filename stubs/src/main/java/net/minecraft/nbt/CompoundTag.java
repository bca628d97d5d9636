// Stand-in for Minecraft's CompoundTag: an NBT map from names to tags, with typed getters and setters.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    // Returns the tag that was there before, or null.
    public Tag put(String key, Tag tag) { return tags.put(key, Objects.requireNonNull(tag, key)); }

    public Tag get(String key) { return tags.get(key); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public void putByte(String key, byte value) { put(key, ByteTag.valueOf(value)); }


    public void putInt(String key, int value) { put(key, IntTag.valueOf(value)); }

    public void putLong(String key, long value) { put(key, LongTag.valueOf(value)); }


    public void putDouble(String key, double value) { put(key, DoubleTag.valueOf(value)); }

    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }



    public void putIntArray(String key, int[] value) { put(key, new IntArrayTag(value)); }


    // A UUID is stored as an int array of 4, most significant first.
    public void putUUID(String key, UUID id) {
        long hi = id.getMostSignificantBits();
        long lo = id.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    private NumericTag number(String key) { return tags.get(key) instanceof NumericTag n ? n : IntTag.valueOf(0); }

    public byte getByte(String key) { return number(key).getAsByte(); }


    public int getInt(String key) { return number(key).getAsInt(); }

    public long getLong(String key) { return number(key).getAsLong(); }


    public double getDouble(String key) { return number(key).getAsDouble(); }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

    public int[] getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0];
    }

    public boolean hasUUID(String key) { return getIntArray(key).length == 4; }

    public UUID getUUID(String key) {
        int[] a = getIntArray(key);
        if (a.length != 4) {
            throw new IllegalArgumentException("No UUID (4 ints) at " + key);
        }
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    // A new empty compound (not stored) if the key is absent or holds another type.
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // A new empty list (not stored) if the key is absent, not a list, or a non-empty list of another type.
    public ListTag getList(String key, int elementType) {
        Tag tag = tags.get(key);
        return tag instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType) ? l : new ListTag();
    }

    public byte getId() { return TAG_COMPOUND; }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return copy;
    }

    public String getAsString() {
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[\\w.+-]+") ? e.getKey()
                : StringTag.quote(e.getKey())) + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }

    // End tags are skipped: they would end the compound.
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (e.getValue().getId() != TAG_END) {
                out.writeByte(e.getValue().getId());
                out.writeUTF(e.getKey());
                e.getValue().write(out);
            }
        }
        out.writeByte(TAG_END);
    }

    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }

    public int hashCode() { return tags.hashCode(); }

    public String toString() { return getAsString(); }
}
