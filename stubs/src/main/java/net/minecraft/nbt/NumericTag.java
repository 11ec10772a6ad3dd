// Stand-in for Minecraft (host): NBT tag, the numeric base
package net.minecraft.nbt;

/** A tag holding one number. */
public abstract class NumericTag implements Tag {
    protected NumericTag() {
    }

    public abstract long getAsLong();

    public abstract int getAsInt();

    public abstract short getAsShort();

    public abstract byte getAsByte();

    public abstract double getAsDouble();

    public abstract float getAsFloat();

    public abstract Number getAsNumber();
}
