/*
 * Converts JOML double vectors to and from a three-element list of doubles in x, y, z order using
 * kotlinx.serialization. The descriptor fixes the three slots. Serialize writes them by position.
 * Deserialize reads them in one fixed-order pass when the format allows it, or one index at a time
 * as the format reports them.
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
import org.joml.Vector3d
import org.joml.Vector3dc

public object Vector3dSerializer : KSerializer<Vector3dc> {

    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("invoke.kitty.kritter.Vector3d", StructureKind.LIST) {
        element<Double>("x")
        element<Double>("y")
        element<Double>("z")
    }

    override fun serialize(encoder: Encoder, value: Vector3dc) = encoder.encodeCollection(descriptor, 3) {
        encodeDoubleElement(descriptor, 0, value.x())
        encodeDoubleElement(descriptor, 1, value.y())
        encodeDoubleElement(descriptor, 2, value.z())
    }

    override fun deserialize(decoder: Decoder): Vector3dc = decoder.decodeStructure(descriptor) {
        if (decodeSequentially()) {
            // A fixed-order read needs exactly three elements, and any other count fails check
            // with IllegalStateException.
            check(decodeCollectionSize(descriptor) == 3)
            Vector3d(
                decodeDoubleElement(descriptor, 0),
                decodeDoubleElement(descriptor, 1),
                decodeDoubleElement(descriptor, 2),
            )
        }
        else {
            // Components missing from the input keep the zero they start with, so an empty list
            // decodes to (0.0, 0.0, 0.0).
            val vector = Vector3d()
            while (true) {
                val index = decodeElementIndex(descriptor).takeIf { it != CompositeDecoder.DECODE_DONE } ?: break
                when (index) {
                    0 -> vector.x = decodeDoubleElement(descriptor, 0)
                    1 -> vector.y = decodeDoubleElement(descriptor, 1)
                    2 -> vector.z = decodeDoubleElement(descriptor, 2)
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            vector
        }
    }
}
