// Stand-in for Minecraft's NumericTag: the base of the immutable number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public byte getAsByte() { return getAsNumber().byteValue(); }

    /**
     * This truncates, where Minecraft's float and double tags floor: -1.5 gives -1 here and -2
     * there.
     */
    public int getAsInt() { return getAsNumber().intValue(); }

    public long getAsLong() { return getAsNumber().longValue(); }

    public double getAsDouble() { return getAsNumber().doubleValue(); }

    public Tag copy() { return this; }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && getAsNumber().equals(((NumericTag) o).getAsNumber());
    }

    public int hashCode() { return getAsNumber().hashCode(); }

    public String toString() { return getAsString(); }
}
