/*
 * Writes values to a Netty buffer as a compact, name-free stream that ByteBufDecoder reads back in
 * the same order. Numbers and strings use FriendlyByteBuf's VarInt, fixed-width and UTF encodings,
 * and Dynamic values are converted to NBT and written as a tag. Structures add no header because
 * beginStructure is not overridden, so fields follow one another directly.
 */
package invoke.kitty.kritter.serialization.buf

import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import invoke.kitty.kritter.serialization.DynamicCapableEncoder
import invoke.kitty.kritter.utils.PrefersNonDynamicEither
import io.netty.buffer.ByteBuf
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.modules.SerializersModule
import net.minecraft.nbt.NbtOps
import net.minecraft.nbt.Tag
import net.minecraft.network.FriendlyByteBuf

class ByteBufEncoder(
    override val serializersModule: SerializersModule,
    buf: ByteBuf,
) : AbstractEncoder(), DynamicCapableEncoder, PrefersNonDynamicEither {
    override val nativeOps: DynamicOps<*>
        get() = super.nativeOps
    private val buf: FriendlyByteBuf = (buf as? FriendlyByteBuf) ?: FriendlyByteBuf(buf)
    override fun encodeBoolean(value: Boolean) { buf.writeBoolean(value) }
    override fun encodeByte(value: Byte) { buf.writeByte(value.toInt()) }
    override fun encodeShort(value: Short) { buf.writeShort(value.toInt()) }
    /**
     * Int, Long, enum indices and collection sizes use VarInt, so small values take fewer bytes;
     * the decoder must read them the same way.
     */
    override fun encodeInt(value: Int) { buf.writeVarInt(value) }
    override fun encodeLong(value: Long) { buf.writeVarLong(value) }
    override fun encodeFloat(value: Float) { buf.writeFloat(value) }
    override fun encodeDouble(value: Double) { buf.writeDouble(value) }
    override fun encodeChar(value: Char) { buf.writeChar(value.code) }
    override fun encodeString(value: String) { buf.writeUtf(value) }
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) { buf.writeVarInt(index) }
    /**
     * Nullable values carry a boolean prefix: false alone means null, true is followed by the
     * value.
     */
    override fun encodeNull() { buf.writeBoolean(false) }
    @OptIn(ExperimentalSerializationApi::class)
    override fun encodeNotNullMark() {
        buf.writeBoolean(true)
    }
    /**
     * The element count goes ahead of the elements, where decodeCollectionSize expects it;
     * elements are then written into the same buffer.
     */
    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder {
        buf.writeVarInt(collectionSize)
        return this
    }
    internal fun encodeNbt(tag: Tag) { buf.writeNbt(tag) }
    /**
     * Any Dynamic is converted to NBT first, so values from other ops are stored as NBT tags and
     * read back through NbtOps.
     */
    override fun encodeDynamic(t: Dynamic<*>) {
        encodeNbt(t.convert(NbtOps.INSTANCE).value)
    }
}
