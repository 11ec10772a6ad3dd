// Stand-in for Minecraft (host): NBT tag holding a short
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one short. Immutable. */
public final class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(final short data) {
        this.data = data;
    }

    public static ShortTag valueOf(final short data) {
        // Always a new instance in this stub; Minecraft hands out cached instances for small
        // values.
        return new ShortTag(data);
    }

    @Override
    public void write(final DataOutput output) throws IOException {
        output.writeShort(data);
    }

    @Override
    public byte getId() {
        return TAG_SHORT;
    }

    @Override
    public ShortTag copy() {
        return this;
    }

    @Override
    public int sizeInBytes() {
        return 10;
    }

    @Override
    public Number getAsNumber() {
        return data;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o instanceof ShortTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return Short.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "s";
    }
}
