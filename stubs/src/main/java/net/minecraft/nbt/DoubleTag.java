// Stand-in for Minecraft (host): NBT tag holding a double
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one double. Immutable. */
public final class DoubleTag extends NumericTag {
    private final double data;

    public static final DoubleTag ZERO = new DoubleTag(0);

    private DoubleTag(final double data) {
        this.data = data;
    }

    public static DoubleTag valueOf(final double data) {
        // Minecraft also maps -0.0 to ZERO; here -0.0 gets its own tag.
        return data == 0 && Double.compare(data, 0) == 0 ? ZERO : new DoubleTag(data);
    }

    @Override
    public void write(final DataOutput output) throws IOException {
        output.writeDouble(data);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public DoubleTag copy() {
        return this;
    }

    @Override
    public int sizeInBytes() {
        return 16;
    }

    @Override
    public long getAsLong() {
        return (long) Math.floor(data);
    }

    @Override
    public int getAsInt() {
        return (int) Math.floor(data);
    }

    @Override
    public short getAsShort() {
        return (short) ((int) Math.floor(data) & 0xFFFF);
    }

    @Override
    public byte getAsByte() {
        return (byte) ((int) Math.floor(data) & 0xFF);
    }

    @Override
    public Number getAsNumber() {
        return data;
    }

    @Override
    public boolean equals(final Object o) {
        // Compares bits: NaN equals NaN and 0.0 differs from -0.0, unlike Minecraft's ==
        // comparison.
        return this == o || o instanceof DoubleTag other && Double.doubleToLongBits(data) == Double.doubleToLongBits(other.data);
    }

    @Override
    public int hashCode() {
        return Double.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
