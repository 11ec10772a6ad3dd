/*
 * Wraps an already-open CompositeDecoder in a Decoder whose only job is to begin a structure, so a
 * serializer that asks for a Decoder reads its fields straight from that composite. Every
 * primitive, enum, inline and null call throws UnsupportedOperationException, so the wrapper only
 * works for serializers that start by calling beginStructure.
 */
package invoke.kitty.kritter.serialization.internal

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.modules.SerializersModule

/**
 * Helper class that forwards all calls to [CompositeDecoder] methods to [structureDecoder]
 */
internal class DelegatingStructureDecoder(
	private val structureDecoder: CompositeDecoder,
) : Decoder {

	/**
	 * Forwarded so contextual and polymorphic lookups see the same module as the wrapped decoder.
	 */
	override val serializersModule: SerializersModule
		get() = structureDecoder.serializersModule

	/**
	 * The descriptor is not checked and no new structure is opened. The caller gets the wrapped
	 * decoder itself, so its later endStructure goes to that same object.
	 */
	override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = structureDecoder

	//region Unsupported primitive decoders
	override fun decodeBoolean(): Boolean = throw UnsupportedOperationException()
	override fun decodeByte(): Byte = throw UnsupportedOperationException()
	override fun decodeChar(): Char = throw UnsupportedOperationException()
	override fun decodeDouble(): Double = throw UnsupportedOperationException()
	override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = throw UnsupportedOperationException()
	override fun decodeFloat(): Float = throw UnsupportedOperationException()
	override fun decodeInline(descriptor: SerialDescriptor): Decoder = throw UnsupportedOperationException()
	override fun decodeInt(): Int = throw UnsupportedOperationException()
	override fun decodeLong(): Long = throw UnsupportedOperationException()

	/**
	 * This throws too, so a nullable value cannot be read at this level; nullability has to be
	 * handled inside the structure.
	 */
	@ExperimentalSerializationApi
	override fun decodeNotNullMark(): Boolean = throw UnsupportedOperationException()

	@ExperimentalSerializationApi
	override fun decodeNull(): Nothing? = throw UnsupportedOperationException()

	override fun decodeShort(): Short = throw UnsupportedOperationException()
	override fun decodeString(): String = throw UnsupportedOperationException()
	//endregion
}
