// Stand-in for Minecraft (host): NBT tag, the end/empty tag
package net.minecraft.nbt;

import java.io.DataOutput;

/** The empty tag: ends a compound on the wire, and stands for "nothing" in NbtOps. */
public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    @Override
    public void write(final DataOutput output) {
    }

    @Override
    public byte getId() {
        return TAG_END;
    }

    @Override
    public EndTag copy() {
        return this;
    }

    @Override
    public int sizeInBytes() {
        return OBJECT_HEADER;
    }

    @Override
    public String toString() {
        return "END";
    }
}
