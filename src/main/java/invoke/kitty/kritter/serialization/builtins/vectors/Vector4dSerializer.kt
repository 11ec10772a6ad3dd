/*
 * Serializes JOML double 4-vectors as a four-element list [x, y, z, w]. serialize writes the
 * components as collection elements 0 to 3 in that order. deserialize reads them sequentially when
 * the decoder allows it, and otherwise by reported element index in any order. Any Vector4dc is
 * accepted, and a new Vector4d is returned.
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
import org.joml.Vector4d
import org.joml.Vector4dc

public object Vector4dSerializer : KSerializer<Vector4dc> {

    /**
     * A LIST kind with four double elements named x, y, z and w.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("invoke.kitty.kritter.Vector4d", StructureKind.LIST) {
        element<Double>("x")
        element<Double>("y")
        element<Double>("z")
        element<Double>("w")
    }

    override fun serialize(encoder: Encoder, value: Vector4dc) = encoder.encodeCollection(descriptor, 4) {
        encodeDoubleElement(descriptor, 0, value.x())
        encodeDoubleElement(descriptor, 1, value.y())
        encodeDoubleElement(descriptor, 2, value.z())
        encodeDoubleElement(descriptor, 3, value.w())
    }

    override fun deserialize(decoder: Decoder): Vector4dc = decoder.decodeStructure(descriptor) {
        if (decodeSequentially()) {
            // The sequential path needs exactly four elements; other counts fail check with
            // IllegalStateException.
            check(decodeCollectionSize(descriptor) == 4)
            Vector4d(
                decodeDoubleElement(descriptor, 0),
                decodeDoubleElement(descriptor, 1),
                decodeDoubleElement(descriptor, 2),
                decodeDoubleElement(descriptor, 3),
            )
        }
        else {
            // JOML's no-argument Vector4d is (0, 0, 0, 1), so a missing w stays 1 and missing x, y
            // or z stay 0; for example, only x = 2 gives (2, 0, 0, 1).
            val vector = Vector4d()
            while (true) {
                // Ends on DECODE_DONE; a repeated index overwrites the earlier value.
                val index = decodeElementIndex(descriptor).takeIf { it != CompositeDecoder.DECODE_DONE } ?: break
                when (index) {
                    0 -> vector.x = decodeDoubleElement(descriptor, 0)
                    1 -> vector.y = decodeDoubleElement(descriptor, 1)
                    2 -> vector.z = decodeDoubleElement(descriptor, 2)
                    // An index outside 0 to 3 throws SerializationException.
                    3 -> vector.w = decodeDoubleElement(descriptor, 3)
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            vector
        }
    }
}
