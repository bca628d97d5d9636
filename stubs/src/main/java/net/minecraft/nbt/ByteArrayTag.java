// Stand-in for Minecraft's ByteArrayTag: an NBT array of bytes.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class ByteArrayTag implements Tag {
    private final byte[] values;

    public ByteArrayTag(byte[] values) { this.values = values; }

    public byte getId() { return TAG_BYTE_ARRAY; }

    public Tag copy() { return new ByteArrayTag(values.clone()); }

    /**
     * Elements print bare here, as [B;1,2], while the game puts a B after each one, as [B;1B,2B].
     */
    public String getAsString() { return "[B;" + Arrays.toString(values).substring(1).replace(" ", ""); }

    public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        out.write(values);
    }

    public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(values, t.values); }

    public int hashCode() { return Arrays.hashCode(values); }

    public String toString() { return getAsString(); }
}
