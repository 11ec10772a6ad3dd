/*
 * Serializes JOML float 2-vectors as a two-element list [x, y]. serialize writes x and y as
 * collection elements 0 and 1. deserialize takes the fast sequential path when the decoder offers
 * it, and otherwise reads elements by the index the decoder reports. Input may be any Vector2fc,
 * and output is a new Vector2f.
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
import org.joml.Vector2f
import org.joml.Vector2fc

public object Vector2fSerializer : KSerializer<Vector2fc> {

    /**
     * A LIST kind whose two elements are floats named x and y.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("invoke.kitty.kritter.Vector2f", StructureKind.LIST) {
        element<Float>("x")
        element<Float>("y")
    }

    override fun serialize(encoder: Encoder, value: Vector2fc) = encoder.encodeCollection(descriptor, 2) {
        encodeFloatElement(descriptor, 0, value.x())
        encodeFloatElement(descriptor, 1, value.y())
    }

    override fun deserialize(decoder: Decoder): Vector2fc = decoder.decodeStructure(descriptor) {
        if (decodeSequentially()) {
            // The sequential path demands exactly two elements; any other count fails check with
            // IllegalStateException.
            check(decodeCollectionSize(descriptor) == 2)
            Vector2f(
                decodeFloatElement(descriptor, 0),
                decodeFloatElement(descriptor, 1),
            )
        }
        else {
            val vector = Vector2f()
            while (true) {
                // Loops until DECODE_DONE; a repeated index overwrites the value read before.
                val index = decodeElementIndex(descriptor).takeIf { it != CompositeDecoder.DECODE_DONE } ?: break
                when (index) {
                    0 -> vector.x = decodeFloatElement(descriptor, 0)
                    // Indices other than 0 and 1 throw SerializationException.
                    1 -> vector.y = decodeFloatElement(descriptor, 1)
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            vector
        }
    }
}
