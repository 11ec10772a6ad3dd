// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.ByteBufUtil;
import io.netty.util.ByteProcessor;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A netty {@link ByteBuf} that wraps another one and forwards every buffer operation to it, adding Minecraft's
 * encodings: VarInts and VarLongs (7 bits a byte, low bits first), UTF-8 strings prefixed by their byte length as a
 * VarInt, byte arrays prefixed by their length, and NBT tags. Malformed input throws a {@link RuntimeException}
 * (Minecraft uses netty-codec's DecoderException/EncoderException, which is not on the stand-ins' class path).
 */
public class FriendlyByteBuf extends ByteBuf {
    /**
     * Nothing in this stub reads with this quota; in Minecraft, the no-argument readNbt creates
     * its accounter with a quota of this size and requires a compound.
     */
    public static final int DEFAULT_NBT_QUOTA = 2097152;
    public static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    // ---- VarInt / VarLong ----

    public static int getVarIntSize(int value) {
        for (int i = 1; i < 5; i++) {
            if ((value & -1 << i * 7) == 0) {
                return i;
            }
        }
        return 5;
    }

    public static int getVarLongSize(long value) {
        for (int i = 1; i < 10; i++) {
            if ((value & -1L << i * 7) == 0L) {
                return i;
            }
        }
        return 10;
    }

    public int readVarInt() {
        int value = 0;
        int size = 0;
        byte b;
        do {
            b = this.source.readByte();
            value |= (b & 0x7F) << size++ * 7;
            if (size > 5) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & -128) != 0) {
            this.source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        this.source.writeByte(value);
        return this;
    }

    public long readVarLong() {
        long value = 0L;
        int size = 0;
        byte b;
        do {
            b = this.source.readByte();
            value |= (long) (b & 0x7F) << size++ * 7;
            if (size > 10) {
                throw new RuntimeException("VarLong too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & -128L) != 0L) {
            this.source.writeByte((int) (value & 0x7FL) | 0x80);
            value >>>= 7;
        }
        this.source.writeByte((int) value);
        return this;
    }

    // ---- Strings ----

    public String readUtf() {
        return readUtf(MAX_STRING_LENGTH);
    }

    /** Reads a string of at most {@code maxLength} characters. */
    public String readUtf(int maxLength) {
        int maxBytes = ByteBufUtil.utf8MaxBytes(maxLength);
        int length = readVarInt();
        if (length > maxBytes) {
            throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxBytes + ")");
        }
        if (length < 0) {
            throw new RuntimeException("The received encoded string buffer length is less than zero! Weird string!");
        }
        int readable = this.source.readableBytes();
        if (length > readable) {
            throw new RuntimeException("Not enough bytes in buffer, expected " + length + ", but got " + readable);
        }
        String string = this.source.toString(this.source.readerIndex(), length, StandardCharsets.UTF_8);
        this.source.readerIndex(this.source.readerIndex() + length);
        if (string.length() > maxLength) {
            throw new RuntimeException("The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
        }
        return string;
    }

    public FriendlyByteBuf writeUtf(String string) {
        return writeUtf(string, MAX_STRING_LENGTH);
    }

    /** Writes a string of at most {@code maxLength} characters. */
    public FriendlyByteBuf writeUtf(String string, int maxLength) {
        if (string.length() > maxLength) {
            throw new RuntimeException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        int maxBytes = ByteBufUtil.utf8MaxBytes(string);
        ByteBuf encoded = this.source.alloc().buffer(maxBytes);
        try {
            int length = ByteBufUtil.writeUtf8(encoded, string);
            int limit = ByteBufUtil.utf8MaxBytes(maxLength);
            if (length > limit) {
                throw new RuntimeException("String too big (was " + length + " bytes encoded, max " + limit + ")");
            }
            writeVarInt(length);
            this.source.writeBytes(encoded);
        } finally {
            encoded.release();
        }
        return this;
    }

    // ---- Byte arrays ----

    public byte[] readByteArray() {
        return readByteArray(this.source.readableBytes());
    }

    /** Reads a byte array of at most {@code maxSize} bytes. */
    public byte[] readByteArray(int maxSize) {
        int length = readVarInt();
        if (length > maxSize) {
            throw new RuntimeException("ByteArray with size " + length + " is bigger than allowed " + maxSize);
        }
        byte[] bytes = new byte[length];
        this.source.readBytes(bytes);
        return bytes;
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        this.source.writeBytes(bytes);
        return this;
    }

    // ---- NBT ----

    /** Reads any NBT tag written by {@link #writeNbt}; an end tag (a written null) reads as null. */
    @Nullable
    public Tag readNbt(NbtAccounter accounter) {
        try {
            Tag tag = NbtIo.readAnyTag(new ByteBufInputStream(this.source), accounter);
            return tag.getId() == Tag.TAG_END ? null : tag;
        } catch (IOException e) {
            throw new RuntimeException("Failed to read NBT compound: " + e.getMessage(), e);
        }
    }

    /** Writes any NBT tag, null as an end tag. */
    public FriendlyByteBuf writeNbt(@Nullable Tag tag) {
        try {
            NbtIo.writeAnyTag(tag == null ? EndTag.INSTANCE : tag, new ByteBufOutputStream(this.source));
        } catch (IOException e) {
            throw new RuntimeException("Failed to write NBT compound: " + e.getMessage(), e);
        }
        return this;
    }

    // ---- ByteBuf, forwarded to the wrapped buffer ----

    @Override
    public ByteBufAllocator alloc() {
        return this.source.alloc();
    }

    @Override
    public byte[] array() {
        return this.source.array();
    }

    @Override
    public int arrayOffset() {
        return this.source.arrayOffset();
    }

    @Override
    public ByteBuf asReadOnly() {
        return this.source.asReadOnly();
    }

    @Override
    public int bytesBefore(byte arg0) {
        return this.source.bytesBefore(arg0);
    }

    @Override
    public int bytesBefore(int arg0, byte arg1) {
        return this.source.bytesBefore(arg0, arg1);
    }

    @Override
    public int bytesBefore(int arg0, int arg1, byte arg2) {
        return this.source.bytesBefore(arg0, arg1, arg2);
    }

    @Override
    public int capacity() {
        return this.source.capacity();
    }

    @Override
    public FriendlyByteBuf capacity(int arg0) {
        this.source.capacity(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf clear() {
        this.source.clear();
        return this;
    }

    @Override
    public int compareTo(ByteBuf arg0) {
        return this.source.compareTo(arg0);
    }

    @Override
    public ByteBuf copy() {
        return this.source.copy();
    }

    @Override
    public ByteBuf copy(int arg0, int arg1) {
        return this.source.copy(arg0, arg1);
    }

    @Override
    public FriendlyByteBuf discardReadBytes() {
        this.source.discardReadBytes();
        return this;
    }

    @Override
    public FriendlyByteBuf discardSomeReadBytes() {
        this.source.discardSomeReadBytes();
        return this;
    }

    @Override
    public ByteBuf duplicate() {
        return this.source.duplicate();
    }

    @Override
    public int ensureWritable(int arg0, boolean arg1) {
        return this.source.ensureWritable(arg0, arg1);
    }

    @Override
    public FriendlyByteBuf ensureWritable(int arg0) {
        this.source.ensureWritable(arg0);
        return this;
    }

    @Override
    public boolean equals(Object arg0) {
        return this.source.equals(arg0);
    }

    @Override
    public int forEachByte(int arg0, int arg1, ByteProcessor arg2) {
        return this.source.forEachByte(arg0, arg1, arg2);
    }

    @Override
    public int forEachByte(ByteProcessor arg0) {
        return this.source.forEachByte(arg0);
    }

    @Override
    public int forEachByteDesc(int arg0, int arg1, ByteProcessor arg2) {
        return this.source.forEachByteDesc(arg0, arg1, arg2);
    }

    @Override
    public int forEachByteDesc(ByteProcessor arg0) {
        return this.source.forEachByteDesc(arg0);
    }

    @Override
    public boolean getBoolean(int arg0) {
        return this.source.getBoolean(arg0);
    }

    @Override
    public byte getByte(int arg0) {
        return this.source.getByte(arg0);
    }

    @Override
    public FriendlyByteBuf getBytes(int arg0, byte[] arg1, int arg2, int arg3) {
        this.source.getBytes(arg0, arg1, arg2, arg3);
        return this;
    }

    @Override
    public FriendlyByteBuf getBytes(int arg0, byte[] arg1) {
        this.source.getBytes(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf getBytes(int arg0, ByteBuf arg1, int arg2, int arg3) {
        this.source.getBytes(arg0, arg1, arg2, arg3);
        return this;
    }

    @Override
    public FriendlyByteBuf getBytes(int arg0, ByteBuf arg1, int arg2) {
        this.source.getBytes(arg0, arg1, arg2);
        return this;
    }

    @Override
    public FriendlyByteBuf getBytes(int arg0, ByteBuf arg1) {
        this.source.getBytes(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf getBytes(int arg0, OutputStream arg1, int arg2) throws IOException {
        this.source.getBytes(arg0, arg1, arg2);
        return this;
    }

    @Override
    public FriendlyByteBuf getBytes(int arg0, ByteBuffer arg1) {
        this.source.getBytes(arg0, arg1);
        return this;
    }

    @Override
    public int getBytes(int arg0, FileChannel arg1, long arg2, int arg3) throws IOException {
        return this.source.getBytes(arg0, arg1, arg2, arg3);
    }

    @Override
    public int getBytes(int arg0, GatheringByteChannel arg1, int arg2) throws IOException {
        return this.source.getBytes(arg0, arg1, arg2);
    }

    @Override
    public char getChar(int arg0) {
        return this.source.getChar(arg0);
    }

    @Override
    public CharSequence getCharSequence(int arg0, int arg1, Charset arg2) {
        return this.source.getCharSequence(arg0, arg1, arg2);
    }

    @Override
    public double getDouble(int arg0) {
        return this.source.getDouble(arg0);
    }

    @Override
    public float getFloat(int arg0) {
        return this.source.getFloat(arg0);
    }

    @Override
    public int getInt(int arg0) {
        return this.source.getInt(arg0);
    }

    @Override
    public int getIntLE(int arg0) {
        return this.source.getIntLE(arg0);
    }

    @Override
    public long getLong(int arg0) {
        return this.source.getLong(arg0);
    }

    @Override
    public long getLongLE(int arg0) {
        return this.source.getLongLE(arg0);
    }

    @Override
    public int getMedium(int arg0) {
        return this.source.getMedium(arg0);
    }

    @Override
    public int getMediumLE(int arg0) {
        return this.source.getMediumLE(arg0);
    }

    @Override
    public short getShort(int arg0) {
        return this.source.getShort(arg0);
    }

    @Override
    public short getShortLE(int arg0) {
        return this.source.getShortLE(arg0);
    }

    @Override
    public short getUnsignedByte(int arg0) {
        return this.source.getUnsignedByte(arg0);
    }

    @Override
    public long getUnsignedInt(int arg0) {
        return this.source.getUnsignedInt(arg0);
    }

    @Override
    public long getUnsignedIntLE(int arg0) {
        return this.source.getUnsignedIntLE(arg0);
    }

    @Override
    public int getUnsignedMedium(int arg0) {
        return this.source.getUnsignedMedium(arg0);
    }

    @Override
    public int getUnsignedMediumLE(int arg0) {
        return this.source.getUnsignedMediumLE(arg0);
    }

    @Override
    public int getUnsignedShort(int arg0) {
        return this.source.getUnsignedShort(arg0);
    }

    @Override
    public int getUnsignedShortLE(int arg0) {
        return this.source.getUnsignedShortLE(arg0);
    }

    @Override
    public boolean hasArray() {
        return this.source.hasArray();
    }

    @Override
    public boolean hasMemoryAddress() {
        return this.source.hasMemoryAddress();
    }

    @Override
    public int hashCode() {
        return this.source.hashCode();
    }

    @Override
    public int indexOf(int arg0, int arg1, byte arg2) {
        return this.source.indexOf(arg0, arg1, arg2);
    }

    @Override
    public ByteBuffer internalNioBuffer(int arg0, int arg1) {
        return this.source.internalNioBuffer(arg0, arg1);
    }

    @Override
    public boolean isDirect() {
        return this.source.isDirect();
    }

    @Override
    public boolean isReadOnly() {
        return this.source.isReadOnly();
    }

    @Override
    public boolean isReadable() {
        return this.source.isReadable();
    }

    @Override
    public boolean isReadable(int arg0) {
        return this.source.isReadable(arg0);
    }

    @Override
    public boolean isWritable() {
        return this.source.isWritable();
    }

    @Override
    public boolean isWritable(int arg0) {
        return this.source.isWritable(arg0);
    }

    @Override
    public FriendlyByteBuf markReaderIndex() {
        this.source.markReaderIndex();
        return this;
    }

    @Override
    public FriendlyByteBuf markWriterIndex() {
        this.source.markWriterIndex();
        return this;
    }

    @Override
    public int maxCapacity() {
        return this.source.maxCapacity();
    }

    @Override
    public int maxWritableBytes() {
        return this.source.maxWritableBytes();
    }

    @Override
    public long memoryAddress() {
        return this.source.memoryAddress();
    }

    @Override
    public ByteBuffer nioBuffer() {
        return this.source.nioBuffer();
    }

    @Override
    public ByteBuffer nioBuffer(int arg0, int arg1) {
        return this.source.nioBuffer(arg0, arg1);
    }

    @Override
    public int nioBufferCount() {
        return this.source.nioBufferCount();
    }

    @Override
    public ByteBuffer[] nioBuffers() {
        return this.source.nioBuffers();
    }

    @Override
    public ByteBuffer[] nioBuffers(int arg0, int arg1) {
        return this.source.nioBuffers(arg0, arg1);
    }

    @Override
    public ByteOrder order() {
        return this.source.order();
    }

    @Override
    public ByteBuf order(ByteOrder arg0) {
        return this.source.order(arg0);
    }

    @Override
    public boolean readBoolean() {
        return this.source.readBoolean();
    }

    @Override
    public byte readByte() {
        return this.source.readByte();
    }

    @Override
    public FriendlyByteBuf readBytes(byte[] arg0, int arg1, int arg2) {
        this.source.readBytes(arg0, arg1, arg2);
        return this;
    }

    @Override
    public FriendlyByteBuf readBytes(byte[] arg0) {
        this.source.readBytes(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf readBytes(ByteBuf arg0, int arg1, int arg2) {
        this.source.readBytes(arg0, arg1, arg2);
        return this;
    }

    @Override
    public FriendlyByteBuf readBytes(ByteBuf arg0, int arg1) {
        this.source.readBytes(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf readBytes(ByteBuf arg0) {
        this.source.readBytes(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf readBytes(OutputStream arg0, int arg1) throws IOException {
        this.source.readBytes(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf readBytes(ByteBuffer arg0) {
        this.source.readBytes(arg0);
        return this;
    }

    @Override
    public int readBytes(FileChannel arg0, long arg1, int arg2) throws IOException {
        return this.source.readBytes(arg0, arg1, arg2);
    }

    @Override
    public ByteBuf readBytes(int arg0) {
        return this.source.readBytes(arg0);
    }

    @Override
    public int readBytes(GatheringByteChannel arg0, int arg1) throws IOException {
        return this.source.readBytes(arg0, arg1);
    }

    @Override
    public char readChar() {
        return this.source.readChar();
    }

    @Override
    public CharSequence readCharSequence(int arg0, Charset arg1) {
        return this.source.readCharSequence(arg0, arg1);
    }

    @Override
    public double readDouble() {
        return this.source.readDouble();
    }

    @Override
    public float readFloat() {
        return this.source.readFloat();
    }

    @Override
    public int readInt() {
        return this.source.readInt();
    }

    @Override
    public int readIntLE() {
        return this.source.readIntLE();
    }

    @Override
    public long readLong() {
        return this.source.readLong();
    }

    @Override
    public long readLongLE() {
        return this.source.readLongLE();
    }

    @Override
    public int readMedium() {
        return this.source.readMedium();
    }

    @Override
    public int readMediumLE() {
        return this.source.readMediumLE();
    }

    @Override
    public ByteBuf readRetainedSlice(int arg0) {
        return this.source.readRetainedSlice(arg0);
    }

    @Override
    public short readShort() {
        return this.source.readShort();
    }

    @Override
    public short readShortLE() {
        return this.source.readShortLE();
    }

    @Override
    public ByteBuf readSlice(int arg0) {
        return this.source.readSlice(arg0);
    }

    @Override
    public short readUnsignedByte() {
        return this.source.readUnsignedByte();
    }

    @Override
    public long readUnsignedInt() {
        return this.source.readUnsignedInt();
    }

    @Override
    public long readUnsignedIntLE() {
        return this.source.readUnsignedIntLE();
    }

    @Override
    public int readUnsignedMedium() {
        return this.source.readUnsignedMedium();
    }

    @Override
    public int readUnsignedMediumLE() {
        return this.source.readUnsignedMediumLE();
    }

    @Override
    public int readUnsignedShort() {
        return this.source.readUnsignedShort();
    }

    @Override
    public int readUnsignedShortLE() {
        return this.source.readUnsignedShortLE();
    }

    @Override
    public int readableBytes() {
        return this.source.readableBytes();
    }

    @Override
    public int readerIndex() {
        return this.source.readerIndex();
    }

    @Override
    public FriendlyByteBuf readerIndex(int arg0) {
        this.source.readerIndex(arg0);
        return this;
    }

    @Override
    public int refCnt() {
        return this.source.refCnt();
    }

    @Override
    public boolean release() {
        return this.source.release();
    }

    @Override
    public boolean release(int arg0) {
        return this.source.release(arg0);
    }

    @Override
    public FriendlyByteBuf resetReaderIndex() {
        this.source.resetReaderIndex();
        return this;
    }

    @Override
    public FriendlyByteBuf resetWriterIndex() {
        this.source.resetWriterIndex();
        return this;
    }

    @Override
    public FriendlyByteBuf retain() {
        this.source.retain();
        return this;
    }

    @Override
    public FriendlyByteBuf retain(int arg0) {
        this.source.retain(arg0);
        return this;
    }

    @Override
    public ByteBuf retainedDuplicate() {
        return this.source.retainedDuplicate();
    }

    @Override
    public ByteBuf retainedSlice() {
        return this.source.retainedSlice();
    }

    @Override
    public ByteBuf retainedSlice(int arg0, int arg1) {
        return this.source.retainedSlice(arg0, arg1);
    }

    @Override
    public FriendlyByteBuf setBoolean(int arg0, boolean arg1) {
        this.source.setBoolean(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setByte(int arg0, int arg1) {
        this.source.setByte(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setBytes(int arg0, byte[] arg1, int arg2, int arg3) {
        this.source.setBytes(arg0, arg1, arg2, arg3);
        return this;
    }

    @Override
    public FriendlyByteBuf setBytes(int arg0, byte[] arg1) {
        this.source.setBytes(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setBytes(int arg0, ByteBuf arg1, int arg2, int arg3) {
        this.source.setBytes(arg0, arg1, arg2, arg3);
        return this;
    }

    @Override
    public FriendlyByteBuf setBytes(int arg0, ByteBuf arg1, int arg2) {
        this.source.setBytes(arg0, arg1, arg2);
        return this;
    }

    @Override
    public FriendlyByteBuf setBytes(int arg0, ByteBuf arg1) {
        this.source.setBytes(arg0, arg1);
        return this;
    }

    @Override
    public int setBytes(int arg0, InputStream arg1, int arg2) throws IOException {
        return this.source.setBytes(arg0, arg1, arg2);
    }

    @Override
    public FriendlyByteBuf setBytes(int arg0, ByteBuffer arg1) {
        this.source.setBytes(arg0, arg1);
        return this;
    }

    @Override
    public int setBytes(int arg0, FileChannel arg1, long arg2, int arg3) throws IOException {
        return this.source.setBytes(arg0, arg1, arg2, arg3);
    }

    @Override
    public int setBytes(int arg0, ScatteringByteChannel arg1, int arg2) throws IOException {
        return this.source.setBytes(arg0, arg1, arg2);
    }

    @Override
    public FriendlyByteBuf setChar(int arg0, int arg1) {
        this.source.setChar(arg0, arg1);
        return this;
    }

    @Override
    public int setCharSequence(int arg0, CharSequence arg1, Charset arg2) {
        return this.source.setCharSequence(arg0, arg1, arg2);
    }

    @Override
    public FriendlyByteBuf setDouble(int arg0, double arg1) {
        this.source.setDouble(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setFloat(int arg0, float arg1) {
        this.source.setFloat(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setIndex(int arg0, int arg1) {
        this.source.setIndex(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setInt(int arg0, int arg1) {
        this.source.setInt(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setIntLE(int arg0, int arg1) {
        this.source.setIntLE(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setLong(int arg0, long arg1) {
        this.source.setLong(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setLongLE(int arg0, long arg1) {
        this.source.setLongLE(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setMedium(int arg0, int arg1) {
        this.source.setMedium(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setMediumLE(int arg0, int arg1) {
        this.source.setMediumLE(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setShort(int arg0, int arg1) {
        this.source.setShort(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setShortLE(int arg0, int arg1) {
        this.source.setShortLE(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf setZero(int arg0, int arg1) {
        this.source.setZero(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf skipBytes(int arg0) {
        this.source.skipBytes(arg0);
        return this;
    }

    @Override
    public ByteBuf slice() {
        return this.source.slice();
    }

    @Override
    public ByteBuf slice(int arg0, int arg1) {
        return this.source.slice(arg0, arg1);
    }

    @Override
    public String toString() {
        return this.source.toString();
    }

    @Override
    public String toString(Charset arg0) {
        return this.source.toString(arg0);
    }

    @Override
    public String toString(int arg0, int arg1, Charset arg2) {
        return this.source.toString(arg0, arg1, arg2);
    }

    @Override
    public FriendlyByteBuf touch() {
        this.source.touch();
        return this;
    }

    @Override
    public FriendlyByteBuf touch(Object arg0) {
        this.source.touch(arg0);
        return this;
    }

    @Override
    public ByteBuf unwrap() {
        return this.source.unwrap();
    }

    @Override
    public int writableBytes() {
        return this.source.writableBytes();
    }

    @Override
    public FriendlyByteBuf writeBoolean(boolean arg0) {
        this.source.writeBoolean(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeByte(int arg0) {
        this.source.writeByte(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeBytes(byte[] arg0, int arg1, int arg2) {
        this.source.writeBytes(arg0, arg1, arg2);
        return this;
    }

    @Override
    public FriendlyByteBuf writeBytes(byte[] arg0) {
        this.source.writeBytes(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeBytes(ByteBuf arg0, int arg1, int arg2) {
        this.source.writeBytes(arg0, arg1, arg2);
        return this;
    }

    @Override
    public FriendlyByteBuf writeBytes(ByteBuf arg0, int arg1) {
        this.source.writeBytes(arg0, arg1);
        return this;
    }

    @Override
    public FriendlyByteBuf writeBytes(ByteBuf arg0) {
        this.source.writeBytes(arg0);
        return this;
    }

    @Override
    public int writeBytes(InputStream arg0, int arg1) throws IOException {
        return this.source.writeBytes(arg0, arg1);
    }

    @Override
    public FriendlyByteBuf writeBytes(ByteBuffer arg0) {
        this.source.writeBytes(arg0);
        return this;
    }

    @Override
    public int writeBytes(FileChannel arg0, long arg1, int arg2) throws IOException {
        return this.source.writeBytes(arg0, arg1, arg2);
    }

    @Override
    public int writeBytes(ScatteringByteChannel arg0, int arg1) throws IOException {
        return this.source.writeBytes(arg0, arg1);
    }

    @Override
    public FriendlyByteBuf writeChar(int arg0) {
        this.source.writeChar(arg0);
        return this;
    }

    @Override
    public int writeCharSequence(CharSequence arg0, Charset arg1) {
        return this.source.writeCharSequence(arg0, arg1);
    }

    @Override
    public FriendlyByteBuf writeDouble(double arg0) {
        this.source.writeDouble(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeFloat(float arg0) {
        this.source.writeFloat(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeInt(int arg0) {
        this.source.writeInt(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeIntLE(int arg0) {
        this.source.writeIntLE(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeLong(long arg0) {
        this.source.writeLong(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeLongLE(long arg0) {
        this.source.writeLongLE(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeMedium(int arg0) {
        this.source.writeMedium(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeMediumLE(int arg0) {
        this.source.writeMediumLE(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeShort(int arg0) {
        this.source.writeShort(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeShortLE(int arg0) {
        this.source.writeShortLE(arg0);
        return this;
    }

    @Override
    public FriendlyByteBuf writeZero(int arg0) {
        this.source.writeZero(arg0);
        return this;
    }

    @Override
    public int writerIndex() {
        return this.source.writerIndex();
    }

    @Override
    public FriendlyByteBuf writerIndex(int arg0) {
        this.source.writerIndex(arg0);
        return this;
    }
}
