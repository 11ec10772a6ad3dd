/*
 * Serializes JOML int 2-vectors as a two-element list [x, y]. serialize writes the two ints as
 * collection elements 0 and 1. deserialize reads them in order when the decoder decodes
 * sequentially, and otherwise by the element index it reports. Any Vector2ic is written, and a new
 * Vector2i is read.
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
import org.joml.Vector2i
import org.joml.Vector2ic

public object Vector2iSerializer : KSerializer<Vector2ic> {

    /**
     * A LIST kind with two int elements named x and y.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("invoke.kitty.kritter.Vector2i", StructureKind.LIST) {
        element<Int>("x")
        element<Int>("y")
    }

    override fun serialize(encoder: Encoder, value: Vector2ic) = encoder.encodeCollection(descriptor, 2) {
        encodeIntElement(descriptor, 0, value.x())
        encodeIntElement(descriptor, 1, value.y())
    }

    override fun deserialize(decoder: Decoder): Vector2ic = decoder.decodeStructure(descriptor) {
        if (decodeSequentially()) {
            // A sequential input with a size other than 2 fails check with IllegalStateException.
            check(decodeCollectionSize(descriptor) == 2)
            Vector2i(
                decodeIntElement(descriptor, 0),
                decodeIntElement(descriptor, 1),
            )
        }
        else {
            // Starts at (0, 0), so an input with only index 1 = 7 gives (0, 7).
            val vector = Vector2i()
            while (true) {
                // Reads until DECODE_DONE; a duplicated index keeps the last value.
                val index = decodeElementIndex(descriptor).takeIf { it != CompositeDecoder.DECODE_DONE } ?: break
                when (index) {
                    0 -> vector.x = decodeIntElement(descriptor, 0)
                    // Any index outside 0 and 1 throws SerializationException.
                    1 -> vector.y = decodeIntElement(descriptor, 1)
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            vector
        }
    }
}
