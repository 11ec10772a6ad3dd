/*
 * Serializes JOML float 4-vectors as a four-element list [x, y, z, w]. serialize writes the four
 * floats as collection elements 0 to 3. deserialize reads them in order when the decoder decodes
 * sequentially, and otherwise by reported element index. Any Vector4fc is written, and a new
 * Vector4f is read.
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
import org.joml.Vector4f
import org.joml.Vector4fc

public object Vector4fSerializer : KSerializer<Vector4fc> {

    /**
     * A LIST kind whose four float elements are named x, y, z and w.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("invoke.kitty.kritter.Vector4f", StructureKind.LIST) {
        element<Float>("x")
        element<Float>("y")
        element<Float>("z")
        element<Float>("w")
    }

    override fun serialize(encoder: Encoder, value: Vector4fc) = encoder.encodeCollection(descriptor, 4) {
        encodeFloatElement(descriptor, 0, value.x())
        encodeFloatElement(descriptor, 1, value.y())
        encodeFloatElement(descriptor, 2, value.z())
        encodeFloatElement(descriptor, 3, value.w())
    }

    override fun deserialize(decoder: Decoder): Vector4fc = decoder.decodeStructure(descriptor) {
        if (decodeSequentially()) {
            // A sequential input whose size is not 4 fails check with IllegalStateException.
            check(decodeCollectionSize(descriptor) == 4)
            Vector4f(
                decodeFloatElement(descriptor, 0),
                decodeFloatElement(descriptor, 1),
                decodeFloatElement(descriptor, 2),
                decodeFloatElement(descriptor, 3),
            )
        }
        else {
            // JOML's no-argument Vector4f is (0, 0, 0, 1), so components that never arrive keep
            // those values; for example, only z = 5 gives (0, 0, 5, 1).
            val vector = Vector4f()
            while (true) {
                // Stops at DECODE_DONE; if an index comes twice, the last value wins.
                val index = decodeElementIndex(descriptor).takeIf { it != CompositeDecoder.DECODE_DONE } ?: break
                when (index) {
                    0 -> vector.x = decodeFloatElement(descriptor, 0)
                    1 -> vector.y = decodeFloatElement(descriptor, 1)
                    2 -> vector.z = decodeFloatElement(descriptor, 2)
                    // Any index outside 0 to 3 throws SerializationException.
                    3 -> vector.w = decodeFloatElement(descriptor, 3)
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            vector
        }
    }
}
