// Stand-in for Minecraft's ListTag: an NBT list whose elements all have the same tag type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    // The type of the elements; TAG_END while the list is empty.
    public byte getElementType() { return type; }

    public Tag get(int index) { return list.get(index); }

    public int size() { return list.size(); }

    public Tag set(int index, Tag tag) {
        Objects.checkIndex(index, list.size());
        // Here the only element can be replaced by a tag of another type, which changes the list's
        // type, while the game's ListTag refuses any type but its current one.
        checkType(tag, list.size() == 1);
        return list.set(index, tag);
    }

    public void add(int index, Tag tag) {
        Objects.checkIndex(index, list.size() + 1);
        checkType(tag, list.isEmpty());
        list.add(index, tag);
    }

    public Tag remove(int index) {
        Tag removed = list.remove(index);
        type = list.isEmpty() ? TAG_END : type;
        return removed;
    }

    private void checkType(Tag tag, boolean anyType) {
        if (tag.getId() == TAG_END || (!anyType && tag.getId() != type)) {
            throw new UnsupportedOperationException("Cannot add tag of type " + tag.getId() + " to list of " + type);
        }
        type = tag.getId();
    }

    private Tag at(int index) { return index >= 0 && index < list.size() ? list.get(index) : null; }

    public CompoundTag getCompound(int index) { return at(index) instanceof CompoundTag c ? c : new CompoundTag(); }

    public byte getId() { return TAG_LIST; }

    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    public String getAsString() { return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]")); }

    public void write(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(out);
        }
    }

    public boolean equals(Object o) { return o instanceof ListTag l && list.equals(l.list); }

    public int hashCode() { return list.hashCode(); }

    public String toString() { return getAsString(); }
}
