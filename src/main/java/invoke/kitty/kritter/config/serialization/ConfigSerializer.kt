/*
 * Encodes and decodes a config's or category's elements as one structure. Its descriptor is built
 * from container.elements in order, so an element's list index is also its descriptor index.
 * serialize passes each field's value, and each category, to that element type's encode.
 * deserialize reads indices either in order or as the decoder reports them, and skips unknown
 * names. Each decoded value is assigned to its field. A decode failure other than a
 * ValidationException becomes a failed validation result on that field instead of stopping the
 * load.
 */
package invoke.kitty.kritter.config.serialization

import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.ConfigCategory
import invoke.kitty.kritter.config.api.ConfigElementContainer
import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.api.ElementType
import invoke.kitty.kritter.config.api.isFormatMetadata
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.ValidationException
import invoke.kitty.kritter.config.validation.ValidationResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes the elements of a config or category as one structure: fields by their value, categories nested.
 * Each element carries its comment and format metadata in the descriptor, as the [format] turns them into annotations.
 */
class ConfigSerializer(
    private val container: ConfigElementContainer,
    private val format: ConfigFormat,
    private val path: String,
) : KSerializer<Unit> {
    val owner: Config
        get() = when (container) {
            is Config -> container
            is ConfigCategory -> container.owner
        }

    /**
     * With PUBLICATION, threads racing on first use may each build a descriptor, but only one
     * result is kept.
     */
    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildClassSerialDescriptor(path) {
            for (element in container.elements) {
                val annotations = mutableListOf<Annotation>()
                val appender = object : AnnotationAppender {
                    override fun addAnnotation(annotation: Annotation) {
                        annotations += annotation
                    }
                }
                // with(format) brings the format's addElementMetadata extension into scope; only
                // annotations marked as format metadata are passed to it.
                with(format) { appender.addElementMetadata(element, element.annotations.filter { it.isFormatMetadata() }) }
                // isOptional = true lets a file without this element still decode; the field keeps
                // its current value because decodeElement never runs for it.
                element(element.name, element.type.descriptor, annotations, isOptional = true)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: Unit) {
        val composite = encoder.beginStructure(descriptor)
        // Elements are written in list order under their index, matching the descriptor. A
        // category has no value of its own, so Unit is passed.
        container.elements.forEachIndexed { index, element ->
            when (element) {
                is ConfigField<*> -> (element.type as ElementType<Any?>).encode(composite, this, index, element.value)
                is ConfigCategory -> (element.type as ElementType<Unit>).encode(composite, this, index, Unit)
            }
        }
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder) {
        val composite = decoder.beginStructure(descriptor)
        // Sequential decoding visits every index in order, for example 0, 1 and 2 for three
        // elements.
        if (composite.decodeSequentially()) {
            for (index in container.elements.indices) decodeElement(composite, index)
        } else {
            while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    // Unknown keys in the file are skipped, so leftover entries do not stop
                    // loading.
                    CompositeDecoder.UNKNOWN_NAME -> continue
                    else -> decodeElement(composite, index)
                }
            }
        }
        composite.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    private fun decodeElement(composite: CompositeDecoder, index: Int) {
        when (val element = container.elements[index]) {
            is ConfigCategory -> element.type.decode(composite, this, index)
            is ConfigField<*> -> try {
                (element as ConfigField<Any?>).value = element.type.decode(composite, this, index)
            } catch (e: ValidationException) {
                // Caught first and rethrown, so it propagates instead of being turned into a
                // decoding-error result by the clause below.
                throw e
            } catch (e: IllegalArgumentException) {
                // The field keeps its previous value and records a failure that carries the
                // exception; decoding continues with the next element.
                element.pushValidationResult(ValidationResult.Failed(Messages.DECODING_ERROR(null, e)))
            }
        }
    }
}
