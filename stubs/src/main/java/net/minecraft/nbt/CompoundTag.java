// Stand-in for Minecraft (host): NBT compound tag
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** A tag mapping string keys to tags. Keys keep their insertion order. */
public class CompoundTag implements Tag {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    private final Map<String, Tag> tags;

    public CompoundTag() {
        // Entries keep insertion order in this stub; Minecraft backs a new compound with a
        // HashMap, so its write and iteration order follow hashing.
        this(new LinkedHashMap<>());
    }

    protected CompoundTag(final Map<String, Tag> tags) {
        this.tags = tags;
    }

    @Override
    public void write(final DataOutput output) throws IOException {
        for (final Map.Entry<String, Tag> entry : tags.entrySet()) {
            final Tag tag = entry.getValue();
            // Minecraft still writes the 0 id byte for such an entry, without name or payload;
            // this stub drops the entry instead.
            if (tag.getId() == TAG_END) {
                continue; // an end tag here would close the compound early
            }
            output.writeByte(tag.getId());
            output.writeUTF(entry.getKey());
            tag.write(output);
        }
        output.writeByte(TAG_END);
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        final Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return new CompoundTag(copy);
    }

    /** A copy sharing the child tags. */
    public CompoundTag shallowCopy() {
        return new CompoundTag(new LinkedHashMap<>(tags));
    }

    @Override
    public int sizeInBytes() {
        int size = 48;
        for (final Map.Entry<String, Tag> entry : tags.entrySet()) {
            size += 28 + 2 * entry.getKey().length() + 36 + entry.getValue().sizeInBytes();
        }
        return size;
    }

    public Set<String> getAllKeys() {
        return Collections.unmodifiableSet(tags.keySet());
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    /** Puts {@code value} under {@code key}, returning the tag it replaced. */
    public Tag put(final String key, final Tag value) {
        if (value == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, value);
    }

    public void putByte(final String key, final byte value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    public void putShort(final String key, final short value) {
        tags.put(key, ShortTag.valueOf(value));
    }

    public void putInt(final String key, final int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void putLong(final String key, final long value) {
        tags.put(key, LongTag.valueOf(value));
    }

    public void putFloat(final String key, final float value) {
        tags.put(key, FloatTag.valueOf(value));
    }

    public void putDouble(final String key, final double value) {
        tags.put(key, DoubleTag.valueOf(value));
    }

    public void putString(final String key, final String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public void putBoolean(final String key, final boolean value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    public Tag get(final String key) {
        return tags.get(key);
    }

    /** The id of the tag under {@code key}, or 0 when absent. */
    public byte getTagType(final String key) {
        final Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.getId();
    }

    public boolean contains(final String key) {
        return tags.containsKey(key);
    }

    /** Whether {@code key} holds a tag of {@code type}; {@link Tag#TAG_ANY_NUMERIC} matches every number. */
    public boolean contains(final String key, final int type) {
        final int actual = getTagType(key);
        if (actual == type) {
            return true;
        }
        if (type != TAG_ANY_NUMERIC) {
            return false;
        }
        return actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    private NumericTag numeric(final String key) {
        return tags.get(key) instanceof NumericTag numeric ? numeric : null;
    }

    public byte getByte(final String key) {
        final NumericTag tag = numeric(key);
        return tag == null ? 0 : tag.getAsByte();
    }

    public short getShort(final String key) {
        final NumericTag tag = numeric(key);
        return tag == null ? 0 : tag.getAsShort();
    }

    public int getInt(final String key) {
        final NumericTag tag = numeric(key);
        return tag == null ? 0 : tag.getAsInt();
    }

    public long getLong(final String key) {
        final NumericTag tag = numeric(key);
        return tag == null ? 0L : tag.getAsLong();
    }

    public float getFloat(final String key) {
        final NumericTag tag = numeric(key);
        return tag == null ? 0.0F : tag.getAsFloat();
    }

    public double getDouble(final String key) {
        final NumericTag tag = numeric(key);
        return tag == null ? 0.0 : tag.getAsDouble();
    }

    public boolean getBoolean(final String key) {
        return getByte(key) != 0;
    }

    /** The string under {@code key}, or "" when absent or not a string. */
    public String getString(final String key) {
        return tags.get(key) instanceof StringTag string ? string.getAsString() : "";
    }

    /** The compound under {@code key}, or a new empty one when absent or not a compound. */
    public CompoundTag getCompound(final String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** The list under {@code key} if its elements have id {@code elementType} (or it is empty), else a new empty list. */
    public ListTag getList(final String key, final int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public void remove(final String key) {
        tags.remove(key);
    }

    /** Copies every entry of {@code other} into this one, merging nested compounds. */
    public CompoundTag merge(final CompoundTag other) {
        for (final Map.Entry<String, Tag> entry : other.tags.entrySet()) {
            final Tag value = entry.getValue();
            if (value instanceof CompoundTag incoming && tags.get(entry.getKey()) instanceof CompoundTag existing) {
                existing.merge(incoming);
            } else {
                tags.put(entry.getKey(), value.copy());
            }
        }
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("{");
        for (final Map.Entry<String, Tag> entry : tags.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            final String key = entry.getKey();
            out.append(SIMPLE_KEY.matcher(key).matches() ? key : StringTag.quoteAndEscape(key)).append(':').append(entry.getValue());
        }
        return out.append('}').toString();
    }
}
