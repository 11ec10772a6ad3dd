/*
 * Converts MessageType values to and from a three-field structure of id, severity and message text
 * with kotlinx.serialization. serialize writes the fields in descriptor order. deserialize reads
 * them either in that fixed order or by element index, and then builds a DeserializedMessageType.
 */
package invoke.kitty.kritter.config.validation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object MessageTypeSerializer : KSerializer<MessageType> {
  /**
   * The order of these elements fixes indices 0, 1 and 2, which serialize and deserialize both
   * use, so reordering them changes the encoded layout.
   */
  override val descriptor = buildClassSerialDescriptor(MessageType::class.qualifiedName!!) {
    element<String>("id")
    element<Severity>("severity")
    element<String>("messageString")
  }

  override fun serialize(encoder: Encoder, value: MessageType) {
    encoder.beginStructure(descriptor).run {
      // The id is written in its string form and read back as a plain String.
      encodeStringElement(descriptor, 0, value.id.toString())
      encodeSerializableElement(descriptor, 1, SEVERITY_SERIALIZER, value.severity)
      encodeStringElement(descriptor, 2, value.messageString)
      endStructure(descriptor)
    }
  }

  override fun deserialize(decoder: Decoder): MessageType = decoder.beginStructure(descriptor).run {
    val new = when {
      // When the format reports sequential decoding, every element comes in index order, so the
      // three reads need no index lookup.
      decodeSequentially() -> DeserializedMessageType(
        id = decodeStringElement(descriptor, 0),
        severity = decodeSerializableElement(descriptor, 1, SEVERITY_SERIALIZER),
        messageString = decodeStringElement(descriptor, 2)
      )
      else -> {
        lateinit var id: String
        lateinit var severity: Severity
        lateinit var messageString: String
        // Each index sets its field, and a repeated index overwrites the earlier value. If a field
        // never arrives, its lateinit stays unset and reading it below throws.
        while (true) {
          when (val index = decodeElementIndex(descriptor)) {
            0 -> id = decodeStringElement(descriptor, 0)
            1 -> severity = decodeSerializableElement(descriptor, 1, SEVERITY_SERIALIZER)
            2 -> messageString = decodeStringElement(descriptor, 2)
            CompositeDecoder.DECODE_DONE -> break
            else -> throw SerializationException("Unknown Index $index")
          }
        }

        DeserializedMessageType(
          id = id,
          severity = severity,
          messageString = messageString
        )
      }
    }

    // endStructure must come after every element read and before the result is returned.
    endStructure(descriptor)

    new
  }
}
