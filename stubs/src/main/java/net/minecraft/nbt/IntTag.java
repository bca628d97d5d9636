// Stand-in for Minecraft's IntTag: an NBT int value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) { this.value = value; }

    /**
     * This always makes a new tag, while the game hands out cached instances for small values.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }

    public byte getId() { return TAG_INT; }

    public Number getAsNumber() { return value; }

    public String getAsString() { return String.valueOf(value); }

    public void write(DataOutput out) throws IOException { out.writeInt(value); }
}
