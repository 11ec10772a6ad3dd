// Replacement of the json5k library (invoke.kitty.json5k), written from Kritter's calls: Json5, Json5 { copyFrom }, encodeToStream, decodeFromStream, decodeFromJson5Element (Json5Format)
package invoke.kitty.json5k

import invoke.kitty.json5k.internal.Json5Parser
import invoke.kitty.json5k.internal.Json5StreamingEncoder
import invoke.kitty.json5k.internal.Json5TopDecoder
import invoke.kitty.json5k.internal.Json5Writer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import java.io.BufferedWriter
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter

/** The settings of a [Json5] instance. */
public class Json5Configuration internal constructor(
    /** Multi-line output with indentation and `//` comments ([SerialComment]); compact output otherwise. */
    public val prettyPrint: Boolean = false,
    /** Whether properties equal to their default value are written. */
    public val encodeDefaults: Boolean = false,
    /** Spaces per indentation level when [prettyPrint]. */
    public val indentationWidth: Int = 4,
) {
    override fun toString(): String =
        "Json5Configuration(prettyPrint=$prettyPrint, encodeDefaults=$encodeDefaults, indentationWidth=$indentationWidth)"
}

/**
 * The JSON5 format. Reading accepts all of JSON5 (comments, single quotes, unquoted keys, trailing commas, hex,
 * `+`, `.5`/`5.`, `Infinity`, `NaN`). Writing quotes keys with `"`, writes no trailing commas, and honours
 * [SerialComment] and [Hexadecimal] element annotations. Unknown keys make a class decoder return
 * `CompositeDecoder.UNKNOWN_NAME` (a generated serializer then throws; a hand-written one may skip it).
 */
public sealed class Json5(
    public val configuration: Json5Configuration,
    override val serializersModule: SerializersModule,
) : StringFormat {
    override fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String =
        StringBuilder().also { encodeTo(it, serializer, value) }.toString()

    override fun <T> decodeFromString(deserializer: DeserializationStrategy<T>, string: String): T =
        decodeFromJson5Element(deserializer, parseToJson5Element(string))

    /** Parses JSON5 text into a tree. */
    public fun parseToJson5Element(string: String): Json5Element = Json5Parser(string).parseRoot()

    internal fun <T> encodeTo(out: Appendable, serializer: SerializationStrategy<T>, value: T) {
        val writer = Json5Writer(out, configuration.prettyPrint, configuration.indentationWidth)
        Json5StreamingEncoder(this, writer, Json5StreamingEncoder.Mode.TOP).encodeSerializableValue(serializer, value)
    }

    internal fun <T> decodeTree(deserializer: DeserializationStrategy<T>, element: Json5Element): T =
        Json5TopDecoder(this, element).decodeSerializableValue(deserializer)

    override fun toString(): String = "Json5($configuration, $serializersModule)"

    /** Compact output, defaults not written, empty serializers module. */
    public companion object Default : Json5(Json5Configuration(), EmptySerializersModule())
}

private class Json5Impl(configuration: Json5Configuration, module: SerializersModule) : Json5(configuration, module)

/** Builds a [Json5] from the settings of [from] (by default [Json5.Default]) changed by [builderAction]. */
public fun Json5(from: Json5 = Json5.Default, builderAction: Json5Builder.() -> Unit): Json5 =
    Json5Builder(from).apply(builderAction).build()

/** The mutable settings of [Json5] `{ … }`. */
public class Json5Builder internal constructor(from: Json5) {
    public var prettyPrint: Boolean = false
    public var encodeDefaults: Boolean = false
    public var indentationWidth: Int = 4
    public var serializersModule: SerializersModule = EmptySerializersModule()

    init {
        copyFrom(from)
    }

    /** Takes over every setting of [json5], including its serializers module. */
    public fun copyFrom(json5: Json5) {
        prettyPrint = json5.configuration.prettyPrint
        encodeDefaults = json5.configuration.encodeDefaults
        indentationWidth = json5.configuration.indentationWidth
        serializersModule = json5.serializersModule
    }

    internal fun build(): Json5 {
        require(indentationWidth >= 0) { "indentationWidth must not be negative: $indentationWidth" }
        return Json5Impl(Json5Configuration(prettyPrint, encodeDefaults, indentationWidth), serializersModule)
    }
}

/** Thrown on malformed JSON5 text or on a tree that does not fit the requested type. */
public class Json5DecodingException(message: String, cause: Throwable? = null) : SerializationException(message, cause)

/** Writes [value] to [stream] as UTF-8. Flushes, does not close the stream. */
public fun <T> Json5.encodeToStream(serializer: SerializationStrategy<T>, value: T, stream: OutputStream) {
    val writer = BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8))
    encodeTo(writer, serializer, value)
    writer.flush()
}

/** Writes [value] to [stream] as UTF-8, with the serializer of [T]. Does not close the stream. */
public inline fun <reified T> Json5.encodeToStream(value: T, stream: OutputStream): Unit =
    encodeToStream(serializersModule.serializer<T>(), value, stream)

/** Reads the rest of [stream] as UTF-8 JSON5 text and decodes it. Does not close the stream. */
public fun <T> Json5.decodeFromStream(deserializer: DeserializationStrategy<T>, stream: InputStream): T =
    decodeFromString(deserializer, stream.readBytes().toString(Charsets.UTF_8))

/** Reads the rest of [stream] as UTF-8 JSON5 text and decodes a [T] (`decodeFromStream<Json5Element>` gives the tree). */
public inline fun <reified T> Json5.decodeFromStream(stream: InputStream): T =
    decodeFromStream(serializersModule.serializer<T>(), stream)

/** Decodes a value from a tree, as if from its text. */
public fun <T> Json5.decodeFromJson5Element(deserializer: DeserializationStrategy<T>, element: Json5Element): T =
    decodeTree(deserializer, element)

/** Decodes a [T] from a tree. */
public inline fun <reified T> Json5.decodeFromJson5Element(element: Json5Element): T =
    decodeFromJson5Element(serializersModule.serializer<T>(), element)

/** Encodes [value] into a tree (comments are dropped, hex numbers become plain integers). */
public fun <T> Json5.encodeToJson5Element(serializer: SerializationStrategy<T>, value: T): Json5Element =
    parseToJson5Element(StringBuilder().also { encodeTo(it, serializer, value) }.toString())

/** Encodes a [T] into a tree. */
public inline fun <reified T> Json5.encodeToJson5Element(value: T): Json5Element =
    encodeToJson5Element(serializersModule.serializer<T>(), value)
