// Stand-in for Minecraft's FloatTag: an NBT float value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) { this.value = value; }

    /**
     * This always makes a new tag, while the game reuses one shared instance for zero.
     */
    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    public byte getId() { return TAG_FLOAT; }

    public Number getAsNumber() { return value; }

    public String getAsString() { return value + "f"; }

    public void write(DataOutput out) throws IOException { out.writeFloat(value); }
}
