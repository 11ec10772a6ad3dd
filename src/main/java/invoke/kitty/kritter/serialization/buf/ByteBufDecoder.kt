/*
 * Reads values back from a Netty buffer in the exact order ByteBufEncoder writes them, with no
 * field names or tags. Structures are read field by field, collections and enums carry a VarInt
 * prefix, and nullable values a boolean marker. Nested structures get a fresh decoder over the
 * same buffer, so all reads advance one shared position.
 */
package invoke.kitty.kritter.serialization.buf

import com.mojang.serialization.Dynamic
import invoke.kitty.kritter.serialization.DynamicCapableDecoder
import invoke.kitty.kritter.utils.PrefersNonDynamicEither
import io.netty.buffer.ByteBuf
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.modules.SerializersModule
import net.minecraft.nbt.EndTag
import net.minecraft.nbt.NbtAccounter
import net.minecraft.nbt.NbtOps
import net.minecraft.nbt.Tag
import net.minecraft.network.FriendlyByteBuf

@OptIn(ExperimentalSerializationApi::class)
class ByteBufDecoder(
    override val serializersModule: SerializersModule,
    buf: ByteBuf,
) : AbstractDecoder(), DynamicCapableDecoder, PrefersNonDynamicEither {
    /**
     * Reuses the buffer if it is already a FriendlyByteBuf, otherwise wraps it to get the VarInt,
     * UTF and NBT helpers.
     */
    private val buf: FriendlyByteBuf = (buf as? FriendlyByteBuf) ?: FriendlyByteBuf(buf)
    private var currentIndex = 0

    /**
     * Every element is present in the stream, so indices run in order: a three-field class yields
     * 0, 1, 2, then DECODE_DONE.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        if (currentIndex < descriptor.elementsCount) {
            return currentIndex++
        }

        return CompositeDecoder.DECODE_DONE
    }

    // each structure counts its own elements
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = ByteBufDecoder(serializersModule, buf)

    /**
     * Serializers read elements in order without calling decodeElementIndex, matching the
     * headerless layout.
     */
    override fun decodeSequentially(): Boolean = true
    override fun decodeCollectionSize(descriptor: SerialDescriptor): Int = buf.readVarInt()

    override fun decodeBoolean(): Boolean = buf.readBoolean()
    override fun decodeByte(): Byte = buf.readByte()
    override fun decodeShort(): Short = buf.readShort()
    override fun decodeInt(): Int = buf.readVarInt()
    override fun decodeLong(): Long = buf.readVarLong()
    override fun decodeFloat(): Float = buf.readFloat()
    override fun decodeDouble(): Double = buf.readDouble()
    override fun decodeChar(): Char = buf.readChar()
    /**
     * True means a value follows; false means null, and decodeNull then reads nothing more.
     */
    override fun decodeNotNullMark(): Boolean = buf.readBoolean()
    override fun decodeNull() = null
    override fun decodeString(): String = buf.readUtf()
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = buf.readVarInt()

    /**
     * Reads one tag under the default NBT quota; an absent tag becomes EndTag, so the result is
     * never null.
     */
    override fun decodeDynamic(): Dynamic<*> {
        val accounter = NbtAccounter.create(FriendlyByteBuf.DEFAULT_NBT_QUOTA.toLong())
        val tag = buf.readNbt(accounter) ?: EndTag.INSTANCE
        return Dynamic(NbtOps.INSTANCE, tag)
    }
}
