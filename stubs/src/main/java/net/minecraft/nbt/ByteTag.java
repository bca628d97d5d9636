// Stand-in for Minecraft's ByteTag: an NBT byte value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    /**
     * This always makes a new tag, while the game hands out cached instances.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    public byte getId() { return TAG_BYTE; }

    public Number getAsNumber() { return value; }

    public String getAsString() { return value + "b"; }

    public void write(DataOutput out) throws IOException { out.writeByte(value); }
}
