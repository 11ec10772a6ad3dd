// Replacement of the json5k library (invoke.kitty.json5k), written from Kritter's calls: the format's decoder (a Json5Decoder) behind decodeFromString / decodeFromStream / decodeFromJson5Element
@file:OptIn(ExperimentalSerializationApi::class)

package invoke.kitty.json5k.internal

import invoke.kitty.json5k.Json5
import invoke.kitty.json5k.Json5Array
import invoke.kitty.json5k.Json5Boolean
import invoke.kitty.json5k.Json5Decimal
import invoke.kitty.json5k.Json5DecodingException
import invoke.kitty.json5k.Json5Decoder
import invoke.kitty.json5k.Json5Element
import invoke.kitty.json5k.Json5Integer
import invoke.kitty.json5k.Json5Null
import invoke.kitty.json5k.Json5Object
import invoke.kitty.json5k.Json5String
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.modules.SerializersModule
import java.math.BigDecimal
import java.math.BigInteger

/** Reads values from a [Json5Element] tree; one instance per structure level. */
internal abstract class Json5TreeDecoder(override val json5: Json5) : AbstractDecoder(), Json5Decoder {
    override val serializersModule: SerializersModule get() = json5.serializersModule

    /** The value at the current position. */
    protected abstract fun current(): Json5Element

    /** Where the current value is, for messages (`$.a.b[2]`). */
    protected abstract fun currentPath(): String

    /** True when the current value is a map key (a [Json5String] that may stand for a number, boolean, …). */
    protected open val atKey: Boolean get() = false

    private var unsignedNext = false

    protected fun fail(message: String): Nothing = throw Json5DecodingException("$message at ${currentPath()}")

    private fun describe(e: Json5Element) = when (e) {
        Json5Null -> "null"
        is Json5Boolean -> "a boolean"
        is Json5String -> "a string"
        is Json5Integer -> "an integer"
        is Json5Decimal -> "a number"
        is Json5Array -> "an array"
        is Json5Object -> "an object"
    }

    private fun expected(what: String, e: Json5Element): Nothing = fail("Expected $what, found ${describe(e)}")

    override fun decodeJson5Element(): Json5Element = current()

    override fun decodeNotNullMark(): Boolean = current() !is Json5Null

    override fun decodeNull(): Nothing? = null

    /** The last structure opened from here, to name the key behind a kotlinx UnknownFieldException (internal there). */
    private var lastChild: Json5TreeDecoder? = null

    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        val e = current()
        val path = currentPath()
        return when (descriptor.kind) {
            StructureKind.LIST -> Json5ListDecoder(json5, e as? Json5Array ?: expected("an array", e), path)
            StructureKind.MAP -> Json5MapDecoder(json5, e as? Json5Object ?: expected("an object", e), path)
            else -> Json5ClassDecoder(json5, e as? Json5Object ?: expected("an object", e), path)
        }.also { lastChild = it }
    }

    // A generated serializer throws UnknownFieldException("index -3") on UNKNOWN_NAME; say which key it was.
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T = try {
        super<AbstractDecoder>.decodeSerializableValue(deserializer)
    } catch (e: SerializationException) {
        if (e.javaClass.name != "kotlinx.serialization.UnknownFieldException") throw e
        val child = lastChild as? Json5ClassDecoder ?: throw e
        val key = child.lastUnknownKey ?: throw e
        throw Json5DecodingException("Unknown key \"$key\" at ${child.path} (${deserializer.descriptor.serialName} has no such property)", e)
    }

    override fun endStructure(descriptor: SerialDescriptor) {}

    override fun decodeInline(descriptor: SerialDescriptor): Decoder {
        if (descriptor.serialName in UNSIGNED_NAMES) unsignedNext = true
        return this
    }

    private fun keyNumber(s: String) = try {
        Json5Parser(s).parseNumberOnly()
    } catch (e: Json5DecodingException) {
        fail("Expected a number as the key, found \"$s\"")
    }

    /** The current value as an exact integer of [bits] width, range-checked. */
    private fun integer(bits: Int): Long {
        val unsigned = unsignedNext
        unsignedNext = false
        var e = current()
        if (atKey && e is Json5String) e = keyNumber(e.value)
        val value: BigInteger = when (e) {
            is Json5Integer -> e.value
            is Json5Decimal -> if (e.value.isFinite() && e.value == Math.rint(e.value)) BigDecimal(e.value).toBigInteger()
                else fail("Expected an integer, found ${e.value}")
            else -> expected("an integer", e)
        }
        val min = if (unsigned) BigInteger.ZERO else BigInteger.ONE.shiftLeft(bits - 1).negate()
        val max = (if (unsigned) BigInteger.ONE.shiftLeft(bits) else BigInteger.ONE.shiftLeft(bits - 1)).subtract(BigInteger.ONE)
        if (value < min || value > max) fail("$value does not fit a ${if (unsigned) "u" else ""}${bits}-bit integer")
        return value.toLong()
    }

    private fun floating(): Double {
        var e = current()
        if (atKey && e is Json5String) e = keyNumber(e.value)
        return when (e) {
            is Json5Integer -> e.toDouble()
            is Json5Decimal -> e.value
            else -> expected("a number", e)
        }
    }

    override fun decodeBoolean(): Boolean = when (val e = current()) {
        is Json5Boolean -> e.value
        is Json5String -> if (atKey) e.value.toBooleanStrictOrNull() ?: fail("Expected true or false as the key, found \"${e.value}\"") else expected("a boolean", e)
        else -> expected("a boolean", e)
    }

    override fun decodeByte(): Byte = integer(8).toByte()
    override fun decodeShort(): Short = integer(16).toShort()
    override fun decodeInt(): Int = integer(32).toInt()
    override fun decodeLong(): Long = integer(64)
    override fun decodeFloat(): Float = floating().toFloat()
    override fun decodeDouble(): Double = floating()

    override fun decodeString(): String = when (val e = current()) {
        is Json5String -> e.value
        else -> expected("a string", e)
    }

    override fun decodeChar(): Char {
        val s = decodeString()
        if (s.length != 1) fail("Expected a single character, found \"$s\"")
        return s[0]
    }

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int {
        val name = decodeString()
        val index = enumDescriptor.getElementIndex(name)
        if (index == CompositeDecoder.UNKNOWN_NAME) {
            val names = (0 until enumDescriptor.elementsCount).joinToString { enumDescriptor.getElementName(it) }
            fail("Unknown value \"$name\" for ${enumDescriptor.serialName}, expected one of: $names")
        }
        return index
    }
}

/** The top value. */
internal class Json5TopDecoder(json5: Json5, private val root: Json5Element) : Json5TreeDecoder(json5) {
    override fun current() = root
    override fun currentPath() = "$"
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int =
        throw IllegalStateException("decodeElementIndex outside of a structure")
}

/** An object read as a class: members in their order; a key the descriptor lacks gives UNKNOWN_NAME. */
internal class Json5ClassDecoder(json5: Json5, obj: Json5Object, val path: String) : Json5TreeDecoder(json5) {
    private val entries = obj.content.entries.toList()
    private var position = -1
    var lastUnknownKey: String? = null

    override fun current(): Json5Element = entries.getOrNull(position)?.value ?: fail("No current member")
    override fun currentPath() = if (position in entries.indices) "$path.${entries[position].key}" else path

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        if (++position >= entries.size) return CompositeDecoder.DECODE_DONE
        val key = entries[position].key
        return descriptor.getElementIndex(key).also { if (it == CompositeDecoder.UNKNOWN_NAME) lastUnknownKey = key }
    }
}

/** An array read as a list. */
internal class Json5ListDecoder(json5: Json5, private val array: Json5Array, private val path: String) : Json5TreeDecoder(json5) {
    private var position = -1

    override fun current(): Json5Element = array.getOrNull(position) ?: fail("No current item")
    override fun currentPath() = "$path[$position]"
    override fun decodeCollectionSize(descriptor: SerialDescriptor): Int = array.size

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int =
        if (++position < array.size) position else CompositeDecoder.DECODE_DONE
}

/** An object read as a map: indices alternate key (a [Json5String]) and value. */
internal class Json5MapDecoder(json5: Json5, obj: Json5Object, private val path: String) : Json5TreeDecoder(json5) {
    private val entries = obj.content.entries.toList()
    private var position = -1

    override val atKey: Boolean get() = position % 2 == 0

    override fun current(): Json5Element {
        val entry = entries.getOrNull(position / 2) ?: fail("No current entry")
        return if (atKey) Json5String(entry.key) else entry.value
    }

    override fun currentPath() = entries.getOrNull(position / 2)?.let { "$path.${it.key}" } ?: path
    override fun decodeCollectionSize(descriptor: SerialDescriptor): Int = entries.size

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int =
        if (++position < entries.size * 2) position else CompositeDecoder.DECODE_DONE
}
