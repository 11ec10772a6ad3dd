// Replacement of the json5k library (invoke.kitty.json5k), written from Kritter's calls: the Json5Element tree (Json5Format.read, Json5DynamicSerializationAdapter, Json5Ops)
@file:OptIn(ExperimentalSerializationApi::class)

package invoke.kitty.json5k

import invoke.kitty.json5k.internal.Json5Writer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Collections

/**
 * A JSON5 value. The subtypes are [Json5Null], [Json5Boolean], [Json5String], [Json5Number] ([Json5Integer],
 * [Json5Decimal]), [Json5Array] and [Json5Object]. All are immutable; `toString()` gives compact JSON5 text.
 */
@Serializable(with = Json5ElementSerializer::class)
public sealed class Json5Element {
    override fun toString(): String = StringBuilder().also { Json5Writer(it, false, 0).element(this) }.toString()
}

/** `null`. */
public object Json5Null : Json5Element()

/** `true` or `false`. */
public class Json5Boolean(public val value: Boolean) : Json5Element() {
    override fun equals(other: Any?): Boolean = other is Json5Boolean && other.value == value
    override fun hashCode(): Int = value.hashCode()

    public companion object {
        @JvmField public val TRUE: Json5Boolean = Json5Boolean(true)
        @JvmField public val FALSE: Json5Boolean = Json5Boolean(false)
        @JvmStatic public fun of(value: Boolean): Json5Boolean = if (value) TRUE else FALSE
    }
}

/** A string (written with double quotes). */
public class Json5String(public val value: String) : Json5Element() {
    override fun equals(other: Any?): Boolean = other is Json5String && other.value == value
    override fun hashCode(): Int = value.hashCode()
}

/** A number: an exact [Json5Integer] or a floating [Json5Decimal]. */
public sealed class Json5Number : Json5Element() {
    /** The value as a [Number]: a [Long] (or a [BigInteger] past the Long range) for integers, a [Double] otherwise. */
    public abstract val number: Number

    public abstract fun toDouble(): Double

    public companion object {
        /** Wraps any [Number]: Byte/Short/Int/Long/BigInteger (and integral BigDecimal) as [Json5Integer], the rest as [Json5Decimal]. */
        @JvmStatic
        public fun of(number: Number): Json5Number = when (number) {
            is Byte, is Short, is Int, is Long -> Json5Integer(number.toLong())
            is BigInteger -> Json5Integer(number)
            is BigDecimal -> runCatching { Json5Integer(number.toBigIntegerExact()) }.getOrElse { Json5Decimal(number.toDouble()) }
            else -> Json5Decimal(number.toDouble())
        }
    }
}

/** An integer, kept exact (decimal or `0x` hex in the text). */
public class Json5Integer(public val value: BigInteger) : Json5Number() {
    public constructor(value: Long) : this(BigInteger.valueOf(value))
    public constructor(value: Int) : this(BigInteger.valueOf(value.toLong()))

    override val number: Number get() = if (value.bitLength() < 64) value.toLong() else value

    /** True when the value fits a [Long]. */
    public val isLong: Boolean get() = value.bitLength() < 64

    /** The value as a Long; throws [ArithmeticException] when out of range. */
    public fun toLong(): Long = value.longValueExact()

    override fun toDouble(): Double = value.toDouble()
    override fun equals(other: Any?): Boolean = other is Json5Integer && other.value == value
    override fun hashCode(): Int = value.hashCode()
}

/** A floating-point number, including `NaN`, `Infinity` and `-Infinity`. */
public class Json5Decimal(public val value: Double) : Json5Number() {
    override val number: Number get() = value
    override fun toDouble(): Double = value
    override fun equals(other: Any?): Boolean = other is Json5Decimal && other.value.equals(value)
    override fun hashCode(): Int = value.hashCode()
}

/** An array; a read-only [List] of its elements. */
public class Json5Array private constructor(public val content: List<Json5Element>, @Suppress("UNUSED_PARAMETER") copied: Unit) :
    Json5Element(), List<Json5Element> by content {
    public constructor(content: List<Json5Element>) : this(Collections.unmodifiableList(ArrayList(content)), Unit)

    override fun equals(other: Any?): Boolean = other is Json5Array && other.content == content
    override fun hashCode(): Int = content.hashCode()
    override fun toString(): String = super<Json5Element>.toString()
}

/** An object; a read-only [Map] of its members, in their order. */
public class Json5Object private constructor(public val content: Map<String, Json5Element>, @Suppress("UNUSED_PARAMETER") copied: Unit) :
    Json5Element(), Map<String, Json5Element> by content {
    public constructor(content: Map<String, Json5Element>) : this(Collections.unmodifiableMap(LinkedHashMap(content)), Unit)
    public constructor(vararg members: Pair<String, Json5Element>) : this(linkedMapOf(*members))

    override fun equals(other: Any?): Boolean = other is Json5Object && other.content == content
    override fun hashCode(): Int = content.hashCode()
    override fun toString(): String = super<Json5Element>.toString()
}

/**
 * Serializer of [Json5Element]. With this format's encoder and decoder it passes the tree through as is; other
 * encoders get plain values, lists and string-keyed maps. Decoding needs a [Json5Decoder].
 */
public object Json5ElementSerializer : KSerializer<Json5Element> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("invoke.kitty.json5k.Json5Element", SerialKind.CONTEXTUAL)

    override fun serialize(encoder: Encoder, value: Json5Element) {
        if (encoder is Json5Encoder) return encoder.encodeJson5Element(value)
        when (value) {
            Json5Null -> encoder.encodeNull()
            is Json5Boolean -> encoder.encodeBoolean(value.value)
            is Json5String -> encoder.encodeString(value.value)
            is Json5Integer -> if (value.isLong) encoder.encodeLong(value.toLong()) else encoder.encodeString(value.value.toString())
            is Json5Decimal -> encoder.encodeDouble(value.value)
            is Json5Array -> ListSerializer(this).serialize(encoder, value.content)
            is Json5Object -> MapSerializer(String.serializer(), this).serialize(encoder, value.content)
        }
    }

    override fun deserialize(decoder: Decoder): Json5Element =
        (decoder as? Json5Decoder)?.decodeJson5Element()
            ?: throw SerializationException("Json5Element can only be decoded by the Json5 format, not by ${decoder::class.qualifiedName}")
}
