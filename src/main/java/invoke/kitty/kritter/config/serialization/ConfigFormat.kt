package invoke.kitty.kritter.config.serialization

import invoke.kitty.kritter.config.api.ConfigElement
import invoke.kitty.kritter.config.api.ElementType
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/** A file format configs are read from and written to. */
interface ConfigFormat {
    val fileExtension: String

    /** Serializers the format brings, under the config's own. */
    val includedSerializersModule: SerializersModule get() = EmptySerializersModule()

    fun read(deserializer: ConfigSerializer, stream: InputStream)

    fun write(serializer: ConfigSerializer, stream: OutputStream)

    /** The value as written in this format, for comments. */
    fun <T> toString(type: ElementType<T>, value: T): String = value.toString()

    /** Adds the format's own annotations (comments, number bases…) for [element] to its descriptor. */
    fun AnnotationAppender.addElementMetadata(element: ConfigElement, formatMetadata: List<Annotation>) = Unit
}
