/*
 * Wraps a plain Decoder whose format has a DynamicSerializationAdapter, so that Decoder.getDynamic
 * can return a DynamicCapableDecoder for it. decodeDynamic goes to the adapter together with the
 * wrapped decoder. Each other member here forwards unchanged to the wrapped decoder, including
 * serializersModule.
 */
package invoke.kitty.kritter.serialization

import com.mojang.serialization.Dynamic
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.modules.SerializersModule

internal class ExtendedDynamicDecoder(
    private val adapter: DynamicSerializationAdapter,
    private val decoder: Decoder
) : DynamicCapableDecoder, Decoder {

    /**
     * The adapter reads the current value from the wrapped decoder, not from this wrapper.
     */
    override fun decodeDynamic(): Dynamic<*> = adapter.decodeDynamic(decoder)

    @ExperimentalSerializationApi
    override fun decodeNotNullMark(): Boolean = decoder.decodeNotNullMark()

    @ExperimentalSerializationApi
    override fun decodeNull(): Nothing? = decoder.decodeNull()

    override fun decodeBoolean(): Boolean = decoder.decodeBoolean()

    override fun decodeByte(): Byte = decoder.decodeByte()

    override fun decodeShort(): Short = decoder.decodeShort()

    override fun decodeChar(): Char = decoder.decodeChar()

    override fun decodeInt(): Int = decoder.decodeInt()

    override fun decodeLong(): Long = decoder.decodeLong()

    override fun decodeFloat(): Float = decoder.decodeFloat()

    override fun decodeDouble(): Double = decoder.decodeDouble()

    override fun decodeString(): String = decoder.decodeString()

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = decoder.decodeEnum(enumDescriptor)

    /**
     * The inline decoder comes from the wrapped decoder and is not wrapped again, so a Dynamic
     * read through it goes back through getDynamic.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = decoder.decodeInline(descriptor)

    /**
     * Elements read through the returned CompositeDecoder bypass this wrapper.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = decoder.beginStructure(descriptor)

    /**
     * The deserializer is run by the wrapped decoder, so it sees that decoder rather than this
     * wrapper; a nested codec value then finds its adapter again through getDynamic.
     */
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T =
        decoder.decodeSerializableValue(deserializer)

    @ExperimentalSerializationApi
    override fun <T : Any> decodeNullableSerializableValue(deserializer: DeserializationStrategy<T?>): T? =
        decoder.decodeNullableSerializableValue(deserializer)

    override val serializersModule: SerializersModule
        get() = decoder.serializersModule
}
