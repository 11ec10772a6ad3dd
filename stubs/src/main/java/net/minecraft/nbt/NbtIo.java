// Stand-in for Minecraft (host): NBT binary reading and writing
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Binary NBT. A tag on the wire is its id byte followed by its payload (no name), as in network NBT;
 * an end tag is the single byte 0.
 */
public final class NbtIo {
    private NbtIo() {
    }

    public static void writeAnyTag(final Tag tag, final DataOutput output) throws IOException {
        output.writeByte(tag.getId());
        if (tag.getId() != Tag.TAG_END) {
            tag.write(output);
        }
    }

    public static Tag readAnyTag(final DataInput input, final NbtAccounter accounter) throws IOException {
        final byte id = input.readByte();
        if (id == Tag.TAG_END) {
            return EndTag.INSTANCE;
        }
        // Minecraft wraps a failed read in a ReportedException that carries a crash report, but
        // this stub lets the IOException reach the caller.
        return readPayload(id, input, accounter);
    }

    private static Tag readPayload(final byte id, final DataInput input, final NbtAccounter accounter) throws IOException {
        switch (id) {
            case Tag.TAG_END:
                accounter.accountBytes(8);
                return EndTag.INSTANCE;
            case Tag.TAG_BYTE:
                accounter.accountBytes(9);
                return ByteTag.valueOf(input.readByte());
            case Tag.TAG_SHORT:
                accounter.accountBytes(10);
                return ShortTag.valueOf(input.readShort());
            case Tag.TAG_INT:
                accounter.accountBytes(12);
                return IntTag.valueOf(input.readInt());
            case Tag.TAG_LONG:
                accounter.accountBytes(16);
                return LongTag.valueOf(input.readLong());
            case Tag.TAG_FLOAT:
                accounter.accountBytes(12);
                return FloatTag.valueOf(input.readFloat());
            case Tag.TAG_DOUBLE:
                accounter.accountBytes(16);
                return DoubleTag.valueOf(input.readDouble());
            case Tag.TAG_STRING: {
                accounter.accountBytes(36);
                final String text = input.readUTF();
                accounter.accountBytes(2, text.length());
                return StringTag.valueOf(text);
            }
            case Tag.TAG_LIST: {
                accounter.pushDepth();
                try {
                    accounter.accountBytes(37);
                    final byte elementType = input.readByte();
                    final int length = input.readInt();
                    if (elementType == Tag.TAG_END && length > 0) {
                        throw new IOException("Missing type on ListTag");
                    }
                    if (length < 0) {
                        throw new IOException("Negative ListTag length: " + length);
                    }
                    accounter.accountBytes(4, length);
                    final List<Tag> elements = new ArrayList<>(Math.min(length, 512));
                    for (int i = 0; i < length; i++) {
                        elements.add(readPayload(elementType, input, accounter));
                    }
                    return new ListTag(elements, elementType);
                } finally {
                    accounter.popDepth();
                }
            }
            case Tag.TAG_COMPOUND: {
                accounter.pushDepth();
                try {
                    accounter.accountBytes(48);
                    final CompoundTag compound = new CompoundTag();
                    byte type;
                    while ((type = input.readByte()) != Tag.TAG_END) {
                        final String key = input.readUTF();
                        accounter.accountBytes(28 + 2L * key.length());
                        final Tag value = readPayload(type, input, accounter);
                        if (compound.put(key, value) == null) {
                            accounter.accountBytes(36);
                        }
                    }
                    return compound;
                } finally {
                    accounter.popDepth();
                }
            }
            // Byte, int and long arrays (ids 7, 11 and 12) end here with an IOException in this
            // stub, while Minecraft reads all three.
            default:
                throw new IOException("Unknown or unsupported NBT tag id " + id);
        }
    }
}
