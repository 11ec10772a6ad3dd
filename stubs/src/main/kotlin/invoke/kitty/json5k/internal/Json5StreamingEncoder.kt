// Replacement of the json5k library (invoke.kitty.json5k), written from Kritter's calls: the format's encoder (a Json5Encoder) behind encodeToString / encodeToStream
@file:OptIn(ExperimentalSerializationApi::class)

package invoke.kitty.json5k.internal

import invoke.kitty.json5k.Hexadecimal
import invoke.kitty.json5k.Json5
import invoke.kitty.json5k.Json5Boolean
import invoke.kitty.json5k.Json5Element
import invoke.kitty.json5k.Json5Encoder
import invoke.kitty.json5k.Json5Null
import invoke.kitty.json5k.Json5Number
import invoke.kitty.json5k.Json5String
import invoke.kitty.json5k.SerialComment
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule
import java.math.BigInteger

internal val UNSIGNED_NAMES = setOf("kotlin.UByte", "kotlin.UShort", "kotlin.UInt", "kotlin.ULong")

/**
 * Writes values straight to text. One instance per structure level: [mode] says what it is writing (the top
 * value, an object's members, an array's items, or a map's alternating keys and values).
 */
internal class Json5StreamingEncoder(
    override val json5: Json5,
    private val writer: Json5Writer,
    private val mode: Mode,
    /** The [Hexadecimal] of the list or map element this structure is, applied to its items / values. */
    private val itemHex: Hexadecimal? = null,
) : AbstractEncoder(), Json5Encoder {
    enum class Mode { TOP, OBJECT, LIST, MAP }

    override val serializersModule: SerializersModule get() = json5.serializersModule

    private var first = true
    private var hex: Hexadecimal? = null
    private var atKey = false
    private var unsignedNext = false

    override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean = json5.configuration.encodeDefaults

    override fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean {
        when (mode) {
            Mode.TOP -> {}
            Mode.OBJECT -> {
                separator()
                val annotations = descriptor.getElementAnnotations(index)
                for (a in annotations) if (a is SerialComment) writer.comment(a.value)
                writer.quoted(descriptor.getElementName(index))
                writer.colon()
                hex = annotations.firstNotNullOfOrNull { it as? Hexadecimal }
            }
            Mode.LIST -> {
                separator()
                hex = itemHex
            }
            Mode.MAP -> if (index % 2 == 0) {
                separator()
                atKey = true
                hex = null
            } else {
                writer.colon()
                atKey = false
                hex = itemHex
            }
        }
        return true
    }

    private fun separator() {
        if (!first) writer.raw(",")
        first = false
        writer.newline()
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder {
        if (atKey) throw SerializationException("A map key must be a primitive value, not ${descriptor.serialName}")
        val childMode = when (descriptor.kind) {
            StructureKind.LIST -> Mode.LIST
            StructureKind.MAP -> Mode.MAP
            else -> Mode.OBJECT
        }
        writer.raw(if (childMode == Mode.LIST) "[" else "{")
        writer.level++
        return Json5StreamingEncoder(json5, writer, childMode, if (childMode == Mode.OBJECT) null else hex)
    }

    override fun endStructure(descriptor: SerialDescriptor) {
        writer.level--
        if (!first) writer.newline()
        writer.raw(if (mode == Mode.LIST) "]" else "}")
    }

    private fun scalar(text: String, isString: Boolean) {
        if (isString || atKey) writer.quoted(text) else writer.raw(text)
    }

    private fun integer(value: Long, bits: Int) {
        var big = BigInteger.valueOf(value)
        if (unsignedNext) big = big.and(BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE))
        unsignedNext = false
        val hex = hex
        scalar(if (hex != null && !atKey) Json5Writer.hexText(big, bits, hex) else big.toString(), false)
    }

    override fun encodeNull() = scalar("null", false)
    override fun encodeBoolean(value: Boolean) = scalar(value.toString(), false)
    override fun encodeByte(value: Byte) = integer(value.toLong(), 8)
    override fun encodeShort(value: Short) = integer(value.toLong(), 16)
    override fun encodeInt(value: Int) = integer(value.toLong(), 32)
    override fun encodeLong(value: Long) = integer(value, 64)
    override fun encodeFloat(value: Float) = scalar(Json5Writer.floatText(value), false)
    override fun encodeDouble(value: Double) = scalar(Json5Writer.doubleText(value), false)
    override fun encodeChar(value: Char) = scalar(value.toString(), true)
    override fun encodeString(value: String) = scalar(value, true)
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = scalar(enumDescriptor.getElementName(index), true)

    override fun encodeInline(descriptor: SerialDescriptor): Encoder {
        if (descriptor.serialName in UNSIGNED_NAMES) unsignedNext = true
        return this
    }

    override fun encodeJson5Element(element: Json5Element) {
        if (!atKey) return writer.element(element)
        when (element) {
            is Json5String -> writer.quoted(element.value)
            is Json5Number, is Json5Boolean, Json5Null -> writer.quoted(element.toString())
            else -> throw SerializationException("A map key must be a primitive value, not $element")
        }
    }
}
