// Stand-in for Minecraft (host): NBT tag holding a byte
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one byte. Immutable. */
public final class ByteTag extends NumericTag {
    private final byte data;

    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    public static ByteTag valueOf(final boolean value) {
        return value ? ONE : ZERO;
    }

    private ByteTag(final byte data) {
        this.data = data;
    }

    public static ByteTag valueOf(final byte data) {
        // Only 0 and 1 are shared instances here; Minecraft caches every byte value, so equal
        // ByteTags there are one object.
        return data == 0 ? ZERO : data == 1 ? ONE : new ByteTag(data);
    }

    @Override
    public void write(final DataOutput output) throws IOException {
        output.writeByte(data);
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public ByteTag copy() {
        return this;
    }

    @Override
    public int sizeInBytes() {
        return 9;
    }

    @Override
    public Number getAsNumber() {
        return data;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o instanceof ByteTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
