/*
 * Serializes JOML double 2-vectors as a two-element list [x, y]. serialize writes the components
 * as collection elements 0 and 1. deserialize reads them in sequence when the decoder allows it,
 * and otherwise by element index, so a format may give them in any order. Any read-only Vector2dc
 * is accepted, and a new mutable Vector2d is returned.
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
import org.joml.Vector2d
import org.joml.Vector2dc

public object Vector2dSerializer : KSerializer<Vector2dc> {

    /**
     * A LIST kind with named x and y elements, so list formats read it as an array of two doubles.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("invoke.kitty.kritter.Vector2d", StructureKind.LIST) {
        element<Double>("x")
        element<Double>("y")
    }

    override fun serialize(encoder: Encoder, value: Vector2dc) = encoder.encodeCollection(descriptor, 2) {
        encodeDoubleElement(descriptor, 0, value.x())
        encodeDoubleElement(descriptor, 1, value.y())
    }

    override fun deserialize(decoder: Decoder): Vector2dc = decoder.decodeStructure(descriptor) {
        // In sequential mode, a count other than 2 makes check throw IllegalStateException.
        if (decodeSequentially()) {
            check(decodeCollectionSize(descriptor) == 2)
            Vector2d(
                decodeDoubleElement(descriptor, 0),
                decodeDoubleElement(descriptor, 1),
            )
        }
        else {
            // Starts at (0, 0), so a component that never arrives stays 0; for example, only index
            // 1 = 3.5 gives (0, 3.5).
            val vector = Vector2d()
            while (true) {
                // DECODE_DONE ends the loop; if an index repeats, its later value overwrites the
                // earlier one.
                val index = decodeElementIndex(descriptor).takeIf { it != CompositeDecoder.DECODE_DONE } ?: break
                when (index) {
                    0 -> vector.x = decodeDoubleElement(descriptor, 0)
                    // Any index other than 0 or 1 throws SerializationException.
                    1 -> vector.y = decodeDoubleElement(descriptor, 1)
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            vector
        }
    }
}
