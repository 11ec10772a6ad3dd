// Stand-in for Minecraft (host): NBT tag holding a long
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one long. Immutable. */
public final class LongTag extends NumericTag {
    private final long data;

    private LongTag(final long data) {
        this.data = data;
    }

    public static LongTag valueOf(final long data) {
        // A new object on each call here; Minecraft hands out cached tags for values from -128 to
        // 1024.
        return new LongTag(data);
    }

    @Override
    public void write(final DataOutput output) throws IOException {
        output.writeLong(data);
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public LongTag copy() {
        return this;
    }

    @Override
    public int sizeInBytes() {
        return 16;
    }

    @Override
    public Number getAsNumber() {
        return data;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o instanceof LongTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
