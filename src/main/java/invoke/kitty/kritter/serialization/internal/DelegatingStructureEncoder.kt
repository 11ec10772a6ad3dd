/*
 * Wraps an already-open CompositeEncoder in an Encoder whose only job is to begin a structure, so
 * a serializer that asks for an Encoder writes its fields straight into that composite. Every
 * primitive, enum, inline and null call throws UnsupportedOperationException, so the wrapper only
 * works for serializers that start by calling beginStructure.
 */
package invoke.kitty.kritter.serialization.internal

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule

/**
 * Helper class that forwards all calls to [CompositeEncoder] methods to [delegate]
 */
internal class DelegatingStructureEncoder(
	private val delegate: CompositeEncoder,
) : Encoder {

	/**
	 * Forwarded so contextual and polymorphic lookups match those of the wrapped encoder.
	 */
	override val serializersModule: SerializersModule
		get() = delegate.serializersModule

	/**
	 * The descriptor is ignored and no new structure is opened. Fields go to the wrapped encoder,
	 * and the serializer's endStructure reaches that same object.
	 */
	override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = delegate

	//region Unsupported primitive encoders
	override fun encodeBoolean(value: Boolean): Nothing = throw UnsupportedOperationException()
	override fun encodeByte(value: Byte): Nothing = throw UnsupportedOperationException()
	override fun encodeChar(value: Char): Nothing = throw UnsupportedOperationException()
	override fun encodeDouble(value: Double): Nothing = throw UnsupportedOperationException()
	override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int): Nothing = throw UnsupportedOperationException()
	override fun encodeFloat(value: Float): Nothing = throw UnsupportedOperationException()
	override fun encodeInline(descriptor: SerialDescriptor): Encoder = throw UnsupportedOperationException()
	override fun encodeInt(value: Int): Nothing = throw UnsupportedOperationException()
	override fun encodeLong(value: Long): Nothing = throw UnsupportedOperationException()

	/**
	 * Writing null also throws, so a null value has to be encoded inside the structure.
	 */
	@ExperimentalSerializationApi
	override fun encodeNull(): Nothing = throw UnsupportedOperationException()

	override fun encodeShort(value: Short): Nothing = throw UnsupportedOperationException()
	override fun encodeString(value: String): Nothing = throw UnsupportedOperationException()
	//endregion
}
