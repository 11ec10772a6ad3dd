/*
 * Makes any kotlinx Encoder usable as a DynamicCapableEncoder. The adapter supplies the native
 * DynamicOps and handles Dynamic values. Every standard Encoder call is forwarded unchanged to the
 * wrapped encoder, which does all of the actual writing.
 */
package invoke.kitty.kritter.serialization

import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule

/**
 * The adapter handles Dynamic values and the encoder receives all output, and neither can be
 * swapped after construction.
 */
internal class ExtendedDynamicEncoder(
    private val adapter: DynamicSerializationAdapter,
    private val encoder: Encoder
) : DynamicCapableEncoder, Encoder {

    override val nativeOps: DynamicOps<*>
        get() = adapter.nativeOps

    /**
     * The adapter is handed the wrapped encoder rather than this wrapper, so the Dynamic is
     * written straight to the underlying output.
     */
    override fun encodeDynamic(t: Dynamic<*>) = adapter.encodeDynamic(encoder, t)

    @ExperimentalSerializationApi
    override fun encodeNotNullMark() = encoder.encodeNotNullMark()

    @ExperimentalSerializationApi
    override fun encodeNull() = encoder.encodeNull()

    override fun encodeBoolean(value: Boolean) = encoder.encodeBoolean(value)

    override fun encodeByte(value: Byte) = encoder.encodeByte(value)

    override fun encodeShort(value: Short) = encoder.encodeShort(value)

    override fun encodeChar(value: Char) = encoder.encodeChar(value)

    override fun encodeInt(value: Int) = encoder.encodeInt(value)

    override fun encodeLong(value: Long) = encoder.encodeLong(value)

    override fun encodeFloat(value: Float) = encoder.encodeFloat(value)

    override fun encodeDouble(value: Double) = encoder.encodeDouble(value)

    override fun encodeString(value: String) = encoder.encodeString(value)

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = encoder.encodeEnum(enumDescriptor, index)

    /**
     * Returns the inner encoder's result as is, so the nested encoders returned here and by
     * beginStructure and beginCollection are the wrapped encoder's own and are not wrapped in this
     * class.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = encoder.encodeInline(descriptor)

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = encoder.beginStructure(descriptor)

    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder =
        encoder.beginCollection(descriptor, collectionSize)

    /**
     * Forwarded to the inner encoder, which then drives the serializer itself rather than going
     * through this wrapper.
     */
    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) =
        encoder.encodeSerializableValue(serializer, value)

    @ExperimentalSerializationApi
    override fun <T : Any> encodeNullableSerializableValue(serializer: SerializationStrategy<T>, value: T?) =
        encoder.encodeNullableSerializableValue(serializer, value)

    /**
     * Contextual and polymorphic serializer lookups use the wrapped encoder's module.
     */
    override val serializersModule: SerializersModule
        get() = encoder.serializersModule
}
