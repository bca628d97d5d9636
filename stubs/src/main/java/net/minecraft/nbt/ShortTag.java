// Stand-in for Minecraft's ShortTag: an NBT short value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) { this.value = value; }

    /**
     * Always allocates; Minecraft returns cached instances for small values.
     */
    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    public byte getId() { return TAG_SHORT; }

    public Number getAsNumber() { return value; }

    public String getAsString() { return value + "s"; }

    public void write(DataOutput out) throws IOException { out.writeShort(value); }
}
