// Stand-in for Minecraft (host): NBT tag holding a int
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one int. Immutable. */
public final class IntTag extends NumericTag {
    private final int data;

    private IntTag(final int data) {
        this.data = data;
    }

    public static IntTag valueOf(final int data) {
        // A new object on each call here; Minecraft hands out cached tags for values from -128 to
        // 1024.
        return new IntTag(data);
    }

    @Override
    public void write(final DataOutput output) throws IOException {
        output.writeInt(data);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public IntTag copy() {
        return this;
    }

    @Override
    public int sizeInBytes() {
        return 12;
    }

    @Override
    public Number getAsNumber() {
        return data;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o instanceof IntTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
