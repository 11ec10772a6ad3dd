/*
 * Converts JOML integer vectors to and from a three-element list of ints in x, y, z order for
 * kotlinx.serialization. Serialize encodes each component at its slot. Deserialize has two paths.
 * If the decoder reads sequentially, it checks that the size is three and builds the vector
 * directly. If not, it loops over the reported indices, setting the matching component of a zeroed
 * vector until the decoder says it is done.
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
import org.joml.Vector3i
import org.joml.Vector3ic

public object Vector3iSerializer : KSerializer<Vector3ic> {

    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("invoke.kitty.kritter.Vector3i", StructureKind.LIST) {
        element<Int>("x")
        element<Int>("y")
        element<Int>("z")
    }

    override fun serialize(encoder: Encoder, value: Vector3ic) = encoder.encodeCollection(descriptor, 3) {
        encodeIntElement(descriptor, 0, value.x())
        encodeIntElement(descriptor, 1, value.y())
        encodeIntElement(descriptor, 2, value.z())
    }

    override fun deserialize(decoder: Decoder): Vector3ic = decoder.decodeStructure(descriptor) {
        if (decodeSequentially()) {
            // A list of any length other than three makes check throw IllegalStateException before
            // any element is read.
            check(decodeCollectionSize(descriptor) == 3)
            Vector3i(
                decodeIntElement(descriptor, 0),
                decodeIntElement(descriptor, 1),
                decodeIntElement(descriptor, 2),
            )
        }
        else {
            // The vector starts at (0, 0, 0), so components the input never supplies stay zero.
            val vector = Vector3i()
            while (true) {
                // An index past 2, for example from a four-element list, falls to the branch that
                // throws.
                val index = decodeElementIndex(descriptor).takeIf { it != CompositeDecoder.DECODE_DONE } ?: break
                when (index) {
                    0 -> vector.x = decodeIntElement(descriptor, 0)
                    1 -> vector.y = decodeIntElement(descriptor, 1)
                    2 -> vector.z = decodeIntElement(descriptor, 2)
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            vector
        }
    }
}
