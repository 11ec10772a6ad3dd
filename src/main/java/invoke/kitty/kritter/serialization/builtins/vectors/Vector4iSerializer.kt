/*
 * Serializes JOML int 4-vectors as a four-element list [x, y, z, w]. serialize writes the ints as
 * collection elements 0 to 3. deserialize reads them sequentially when the decoder allows it, and
 * otherwise by the element index the decoder reports. Any Vector4ic is accepted, and a new
 * Vector4i is returned.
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
import org.joml.Vector4i
import org.joml.Vector4ic

public object Vector4iSerializer : KSerializer<Vector4ic> {

    /**
     * A LIST kind with four int elements named x, y, z and w.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("invoke.kitty.kritter.Vector4i", StructureKind.LIST) {
        element<Int>("x")
        element<Int>("y")
        element<Int>("z")
        element<Int>("w")
    }

    override fun serialize(encoder: Encoder, value: Vector4ic) = encoder.encodeCollection(descriptor, 4) {
        encodeIntElement(descriptor, 0, value.x())
        encodeIntElement(descriptor, 1, value.y())
        encodeIntElement(descriptor, 2, value.z())
        encodeIntElement(descriptor, 3, value.w())
    }

    override fun deserialize(decoder: Decoder): Vector4ic = decoder.decodeStructure(descriptor) {
        if (decodeSequentially()) {
            // The sequential path demands four elements; any other count fails check with
            // IllegalStateException.
            check(decodeCollectionSize(descriptor) == 4)
            Vector4i(
                decodeIntElement(descriptor, 0),
                decodeIntElement(descriptor, 1),
                decodeIntElement(descriptor, 2),
                decodeIntElement(descriptor, 3),
            )
        }
        else {
            // JOML's no-argument Vector4i is (0, 0, 0, 1), so an input with only y = 3 gives (0,
            // 3, 0, 1).
            val vector = Vector4i()
            while (true) {
                // Loops until DECODE_DONE; a repeated index keeps the later value.
                val index = decodeElementIndex(descriptor).takeIf { it != CompositeDecoder.DECODE_DONE } ?: break
                when (index) {
                    0 -> vector.x = decodeIntElement(descriptor, 0)
                    1 -> vector.y = decodeIntElement(descriptor, 1)
                    2 -> vector.z = decodeIntElement(descriptor, 2)
                    // Indices outside 0 to 3 throw SerializationException.
                    3 -> vector.w = decodeIntElement(descriptor, 3)
                    else -> throw SerializationException("Unknown index $index")
                }
            }
            vector
        }
    }
}
