// Stand-in for Minecraft (host): NBT tag holding a float
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one float. Immutable. */
public final class FloatTag extends NumericTag {
    private final float data;

    public static final FloatTag ZERO = new FloatTag(0);

    private FloatTag(final float data) {
        this.data = data;
    }

    public static FloatTag valueOf(final float data) {
        // Minecraft also maps -0.0f to ZERO; here -0.0f gets its own tag.
        return data == 0 && Float.compare(data, 0) == 0 ? ZERO : new FloatTag(data);
    }

    @Override
    public void write(final DataOutput output) throws IOException {
        output.writeFloat(data);
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    @Override
    public FloatTag copy() {
        return this;
    }

    @Override
    public int sizeInBytes() {
        return 12;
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
        // Compares bits: NaN equals NaN and 0.0f differs from -0.0f, unlike Minecraft's ==
        // comparison.
        return this == o || o instanceof FloatTag other && Float.floatToIntBits(data) == Float.floatToIntBits(other.data);
    }

    @Override
    public int hashCode() {
        return Float.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
