/*
 * Stores a Float as the Int holding its exact IEEE 754 bit pattern and rebuilds it from that Int,
 * so the format only needs integer support and values round-trip bit for bit.
 */
package invoke.kitty.kritter.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FloatAsIntBitsSerializer : KSerializer<Float> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("invoke.kitty.kritter.FloatAsBits", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: Float) {
        // For example, 1.0f is written as 1065353216, and negative zero and NaN payloads survive
        // because the raw bits are kept.
        encoder.encodeInt(value.toRawBits())
    }

    override fun deserialize(decoder: Decoder): Float =
        Float.fromBits(decoder.decodeInt())

}
