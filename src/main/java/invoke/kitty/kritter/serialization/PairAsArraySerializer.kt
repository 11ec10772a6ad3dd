/*
 * Serializes a Pair as a two-element list whose element 0 is the first value and element 1 the
 * second, each handled by its own element serializer. Encoding always writes both elements in
 * order. Decoding either reads both elements sequentially, which needs a known size, or follows
 * the indices the format reports, using a private sentinel so that an element decoded as null can
 * be told apart from one that never appeared.
 */
package invoke.kitty.kritter.serialization

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeCollection

internal class PairAsArraySerializer<A, B>(private val aSerializer: KSerializer<A>, private val bSerializer: KSerializer<B>) :
    KSerializer<Pair<A, B>> {
    /**
     * A LIST-kind descriptor makes formats such as JSON write the pair as an array like [a, b]
     * rather than as an object with keys.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor =

        buildSerialDescriptor(
            "invoke.kitty.kritter.PairAsList<${aSerializer.descriptor.serialName}, ${bSerializer.descriptor.serialName}>",
            StructureKind.LIST,
            aSerializer.descriptor,
            bSerializer.descriptor
        ) {
            element("0", aSerializer.descriptor)
            element("1", bSerializer.descriptor)
        }

    override fun serialize(encoder: Encoder, value: Pair<A, B>) {
        // The size 2 is declared up front for formats that write a length before the elements.
        encoder.encodeCollection(descriptor, 2) {
            encodeSerializableElement(descriptor, 0, aSerializer, value.first)
            encodeSerializableElement(descriptor, 1, bSerializer, value.second)
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): Pair<A, B> {
        return decoder.decodeStructure(descriptor) {
            // A format that cannot tell the size in advance reports -1, which equals DECODE_DONE,
            // so that value is accepted here alongside 2; any other count, such as 3, is rejected.
            val size = decodeCollectionSize(descriptor)
            if (size != 2 && size != DECODE_DONE)
                throw IllegalArgumentException("Expecting 2 elements but found $size")
            if (!decodeSequentially()) {
                // The sentinel is used instead of null because A or B may be nullable types whose
                // decoded value is legitimately null.
                var a: Any? = UNDEFINED
                var b: Any? = UNDEFINED
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        0 -> a = decodeSerializableElement(descriptor, 0, aSerializer)
                        1 -> b = decodeSerializableElement(descriptor, 1, bSerializer)
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
                // If the input lists only index 0, the loop ends with b still holding the sentinel
                // and this check raises an error instead of building a half-filled pair.
                if (a === UNDEFINED) throw IllegalArgumentException("Missing first element")
                if (b === UNDEFINED) throw IllegalArgumentException("Missing second element")
                @Suppress("UNCHECKED_CAST")
                Pair(a as A, b as B)
            } else {
                // Sequential decoding reads exactly two elements without index checks, so a size
                // reported as -1 gives no guarantee that two elements are present.
                if (size == -1) throw IllegalArgumentException("Collection size must be known in advance for sequential decoding")
                Pair(
                    decodeSerializableElement(descriptor, 0, aSerializer),
                    decodeSerializableElement(descriptor, 1, bSerializer)
                )
            }
        }
    }

    // Marks an element that has not been decoded yet
    private object UNDEFINED
}
