/*
 * Converts JOML float vectors to and from a three-element list of floats, ordered x, y, z, for
 * kotlinx.serialization. Serialize writes each component at its descriptor index. Deserialize
 * reads the components back in a single sequential pass when the decoder supports that. Otherwise
 * it asks the decoder for each next index until it signals the end, filling a fresh vector one
 * component at a time.
 */
package invoke.kitty.kritter.serialization.builtins.vectors

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeCollection
import org.joml.Vector3f
import org.joml.Vector3fc

public object Vector3fSerializer : KSerializer<Vector3fc> {

    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("invoke.kitty.kritter.Vector3f", StructureKind.LIST) {
        element<Float>("x")
        element<Float>("y")
        element<Float>("z")
    }

    override fun serialize(encoder: Encoder, value: Vector3fc) = encoder.encodeCollection(descriptor, 3) {
        encodeFloatElement(descriptor, 0, value.x())
        encodeFloatElement(descriptor, 1, value.y())
        encodeFloatElement(descriptor, 2, value.z())
    }

    override fun deserialize(decoder: Decoder): Vector3fc = decoder.decodeStructure(descriptor) {
        if (decodeSequentially()) {
            // Sequential decoding trusts positions, so the reported size must be three before
            // three floats are read in order.
            check(decodeCollectionSize(descriptor) == 3)
            Vector3f(
                decodeFloatElement(descriptor, 0),
                decodeFloatElement(descriptor, 1),
                decodeFloatElement(descriptor, 2),
            )
        }
        else {
            // A missing component stays at zero. For example, a list holding one value gives
            // (value, 0.0, 0.0).
            val vector = Vector3f()
            while (true) {
                // A result of DECODE_DONE ends the loop, and any other index selects the component
                // to read next.
                val index = decodeElementIndex(descriptor).takeIf { it != CompositeDecoder.DECODE_DONE } ?: break
                when (index) {
                    0 -> vector.x = decodeFloatElement(descriptor, 0)
                    1 -> vector.y = decodeFloatElement(descriptor, 1)
                    2 -> vector.z = decodeFloatElement(descriptor, 2)
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            vector
        }
    }
}
