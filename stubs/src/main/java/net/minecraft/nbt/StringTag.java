// Stand-in for Minecraft's StringTag: an NBT string value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag valueOf(String value) { return new StringTag(value); }

    /**
     * Always double-quotes; Minecraft single-quotes text holding double but not single quotes.
     */
    static String quote(String text) { return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

    public byte getId() { return TAG_STRING; }

    public Tag copy() { return this; }

    public String getAsString() { return value; }

    public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    public boolean equals(Object o) { return o instanceof StringTag s && value.equals(s.value); }

    public int hashCode() { return value.hashCode(); }

    public String toString() { return quote(value); }
}
