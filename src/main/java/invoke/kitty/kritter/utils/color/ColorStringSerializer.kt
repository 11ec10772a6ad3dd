/*
 * Writes a Color as text: encoding uses toString() and decoding hands the string to Color.parse,
 * so the two must round-trip.
 */
package invoke.kitty.kritter.utils.color

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ColorStringSerializer : KSerializer<Color> {
	/**
	 * Whatever Color.parse does with malformed text reaches the caller unchanged.
	 */
	override fun deserialize(decoder: Decoder) =
		Color.parse(decoder.decodeString())

	override fun serialize(encoder: Encoder, value: Color) {
		encoder.encodeString(value.toString())
	}

	/**
	 * Has the same serial name as ColorIntSerializer, but is of STRING kind.
	 */
	override val descriptor: SerialDescriptor =
		PrimitiveSerialDescriptor("invoke.kitty.kritter.utils.color.Color", PrimitiveKind.STRING)
}
