/*
 * Converts a ValidationMessage to and from a three-element structure: the runtime class of its
 * cause, its message type and its list of rendered strings. Serializing writes these fields by
 * fixed index. Deserializing reads them back, either in order or by index, and builds a
 * DeserializedMessage. The cause object itself is never written, so a decoded message carries only
 * the cause's class.
 */
package invoke.kitty.kritter.config.validation

import kotlin.reflect.KClass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object ValidationMessageSerializer : KSerializer<ValidationMessage> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(ValidationMessage::class.qualifiedName!!) {
        element("cause", KCLASS_SERIALIZER.descriptor)
        element<MessageType>("type")
        element("renderedForSerialization", STRING_LIST_SERIALIZER.descriptor)
    }

    override fun serialize(encoder: Encoder, value: ValidationMessage) {
        encoder.beginStructure(descriptor).run {
            // Only the cause's runtime class is encoded, and it is null when there is no cause.
            encodeSerializableElement(descriptor, 0, KCLASS_SERIALIZER, value.cause?.let { it::class })
            encodeSerializableElement(descriptor, 1, MessageTypeSerializer, value.type)
            encodeSerializableElement(descriptor, 2, STRING_LIST_SERIALIZER, value.renderedForSerialization)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): ValidationMessage {
        fun CompositeDecoder.nullableKClass() = decodeSerializableElement(descriptor, 0, KCLASS_SERIALIZER)

        fun CompositeDecoder.type() = decodeSerializableElement(descriptor, 1, MessageTypeSerializer)

        fun CompositeDecoder.renderedForSerialization() =
            decodeSerializableElement(descriptor, 2, STRING_LIST_SERIALIZER)

        return decoder.beginStructure(descriptor).run {
            // When the format reports sequential decoding, the elements arrive in declared order
            // and are read directly without asking for indices.
            val message = if (decodeSequentially()) {
                DeserializedMessage(
                    nullableKClass() as KClass<out Validator.Key<*, *>>?,
                    type(),
                    renderedForSerialization()
                )
            } else {
                // The class starts as null, so if element 0 never arrives the message has no
                // cause; type and renderedParts have no such default, and reading them before they
                // are set throws.
                var nullableKClass: KClass<*>? = null
                lateinit var type: MessageType
                lateinit var renderedParts: List<String>
                while (true) {
                    // Elements may come in any order; the loop runs until DECODE_DONE, and an
                    // index outside 0 to 2 fails decoding.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            break
                        }
                        0 -> nullableKClass = nullableKClass()
                        1 -> type = type()
                        2 -> renderedParts = renderedForSerialization()
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
                DeserializedMessage(
                    nullableKClass as KClass<out Validator.Key<*, *>>?,
                    type,
                    renderedParts,
                )
            }
            // The structure is closed only after every element is read, and the message built
            // inside it is then returned.
            endStructure(descriptor)
            message
        }
    }
}
