/*
 * Writes a Color as a single packed int: encoding uses Color.toInt(), and decoding turns the int
 * back into a Color through argb.
 */
package invoke.kitty.kritter.utils.color

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ColorIntSerializer : KSerializer<Color> {
	/**
	 * Inline decoding lets the format read the value as a bare int, and argb turns it back into a
	 * Color.
	 */
	override fun deserialize(decoder: Decoder) =
		decoder.decodeInline(descriptor).decodeInt().argb

	override fun serialize(encoder: Encoder, value: Color) =
		encoder.encodeInline(descriptor).encodeInt(value.toInt())

	/**
	 * Has the same serial name as ColorStringSerializer but is of INT kind, so data written by one
	 * can't be read by the other.
	 */
	override val descriptor: SerialDescriptor =
		PrimitiveSerialDescriptor("invoke.kitty.kritter.utils.color.Color", PrimitiveKind.INT)
}
