// Stand-in for Minecraft's DoubleTag: an NBT double value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }

    /**
     * This always makes a new tag, while the game reuses one shared instance for zero.
     */
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    public byte getId() { return TAG_DOUBLE; }

    public Number getAsNumber() { return value; }

    public String getAsString() { return value + "d"; }

    public void write(DataOutput out) throws IOException { out.writeDouble(value); }
}
