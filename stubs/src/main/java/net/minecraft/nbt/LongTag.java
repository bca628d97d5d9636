// Stand-in for Minecraft's LongTag: an NBT long value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) { this.value = value; }

    /**
     * Always allocates; Minecraft returns cached instances for small values.
     */
    public static LongTag valueOf(long value) { return new LongTag(value); }

    public byte getId() { return TAG_LONG; }

    public Number getAsNumber() { return value; }

    public String getAsString() { return value + "L"; }

    public void write(DataOutput out) throws IOException { out.writeLong(value); }
}
