// Stand-in for Minecraft's LongArrayTag: an NBT array of longs.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Elements lack the L suffix, giving [L;1,2]; Minecraft's SNBT writes [L;1L,2L].
 */
public final class LongArrayTag implements Tag {
    private final long[] values;

    public LongArrayTag(long[] values) { this.values = values; }

    public byte getId() { return TAG_LONG_ARRAY; }

    public Tag copy() { return new LongArrayTag(values.clone()); }

    public String getAsString() { return "[L;" + Arrays.toString(values).substring(1).replace(" ", ""); }

    public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (long v : values) {
            out.writeLong(v);
        }
    }

    public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(values, t.values); }

    public int hashCode() { return Arrays.hashCode(values); }

    public String toString() { return getAsString(); }
}
