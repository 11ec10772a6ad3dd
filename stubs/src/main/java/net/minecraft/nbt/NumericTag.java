// Stand-in for Minecraft (host): NBT tag, the numeric base
package net.minecraft.nbt;

/** A tag holding one number; its other forms are the number's, narrowed as Java casts do. */
public abstract class NumericTag implements Tag {
    protected NumericTag() {
    }

    public long getAsLong() {
        return getAsNumber().longValue();
    }

    public int getAsInt() {
        return getAsNumber().intValue();
    }

    public short getAsShort() {
        return getAsNumber().shortValue();
    }

    public byte getAsByte() {
        return getAsNumber().byteValue();
    }

    public double getAsDouble() {
        return getAsNumber().doubleValue();
    }

    public float getAsFloat() {
        return getAsNumber().floatValue();
    }

    public abstract Number getAsNumber();
}
