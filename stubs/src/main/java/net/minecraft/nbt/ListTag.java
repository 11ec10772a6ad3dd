// Stand-in for Minecraft (host): NBT list tag
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags that all have the same id (the element type is fixed by the first element). */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() {
        this(new ArrayList<>(), TAG_END);
    }

    public ListTag(final List<Tag> list, final byte type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public void write(final DataOutput output) throws IOException {
        type = list.isEmpty() ? TAG_END : list.get(0).getId();
        output.writeByte(type);
        output.writeInt(list.size());
        for (final Tag tag : list) {
            tag.write(output);
        }
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    /** The id of the elements, or 0 for an empty list. */
    public int getElementType() {
        return type;
    }

    @Override
    public ListTag copy() {
        final List<Tag> copy = new ArrayList<>(list.size());
        for (final Tag tag : list) {
            copy.add(tag.copy());
        }
        return new ListTag(copy, type);
    }

    @Override
    public int sizeInBytes() {
        int size = 37 + 4 * list.size();
        for (final Tag tag : list) {
            size += tag.sizeInBytes();
        }
        return size;
    }

    private boolean accepts(final Tag tag) {
        if (tag.getId() == TAG_END) {
            return false;
        }
        if (type == TAG_END || list.isEmpty()) {
            type = tag.getId();
            return true;
        }
        return type == tag.getId();
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag get(final int index) {
        return list.get(index);
    }

    @Override
    public Tag set(final int index, final Tag tag) {
        final Tag old = list.get(index);
        // Resetting the type when the single element is replaced lets a tag with another id take
        // its place; Minecraft keeps the type and throws for a different id.
        if (list.size() == 1) {
            type = TAG_END;
        }
        if (!accepts(tag)) {
            throw new UnsupportedOperationException(String.format("Trying to add tag of type %d to list of %d", tag.getId(), type));
        }
        list.set(index, tag);
        return old;
    }

    @Override
    public void add(final int index, final Tag tag) {
        if (!accepts(tag)) {
            throw new UnsupportedOperationException(String.format("Trying to add tag of type %d to list of %d", tag.getId(), type));
        }
        list.add(index, tag);
    }

    /** Adds {@code tag} at {@code index} if its id fits this list; returns whether it was added. */
    public boolean addTag(final int index, final Tag tag) {
        if (!accepts(tag)) {
            return false;
        }
        list.add(index, tag);
        return true;
    }

    @Override
    public Tag remove(final int index) {
        final Tag old = list.remove(index);
        if (list.isEmpty()) {
            type = TAG_END;
        }
        return old;
    }

    @Override
    public void clear() {
        list.clear();
        type = TAG_END;
    }

    public CompoundTag getCompound(final int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public String getString(final int index) {
        if (index < 0 || index >= list.size()) {
            return "";
        }
        final Tag tag = list.get(index);
        return tag instanceof StringTag ? tag.getAsString() : tag.toString();
    }

    public int getInt(final int index) {
        // Any numeric element converts here; Minecraft returns 0 unless the element is an IntTag.
        return index >= 0 && index < list.size() && list.get(index) instanceof NumericTag n ? n.getAsInt() : 0;
    }

    public double getDouble(final int index) {
        // Likewise, Minecraft returns a value only for a DoubleTag element and 0 for other numeric
        // tags.
        return index >= 0 && index < list.size() && list.get(index) instanceof NumericTag n ? n.getAsDouble() : 0.0;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o instanceof ListTag other && list.equals(other.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                out.append(',');
            }
            out.append(list.get(i));
        }
        return out.append(']').toString();
    }
}
