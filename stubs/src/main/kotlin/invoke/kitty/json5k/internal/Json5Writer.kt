// Replacement of the json5k library (invoke.kitty.json5k), written from Kritter's calls: the text writer behind Json5.encodeToString / encodeToStream
package invoke.kitty.json5k.internal

import invoke.kitty.json5k.Hexadecimal
import invoke.kitty.json5k.Json5Array
import invoke.kitty.json5k.Json5Boolean
import invoke.kitty.json5k.Json5Decimal
import invoke.kitty.json5k.Json5Element
import invoke.kitty.json5k.Json5Integer
import invoke.kitty.json5k.Json5Null
import invoke.kitty.json5k.Json5Object
import invoke.kitty.json5k.Json5String
import java.math.BigInteger

/** Writes JSON5 tokens to [out]; keeps the indentation [level] when [pretty]. */
internal class Json5Writer(private val out: Appendable, val pretty: Boolean, indentationWidth: Int) {
    private val indentUnit = " ".repeat(indentationWidth)
    var level = 0

    fun raw(text: String) {
        out.append(text)
    }

    /** A line break and the indentation, only when pretty-printing. */
    fun newline() {
        if (!pretty) return
        out.append('\n')
        repeat(level) { out.append(indentUnit) }
    }

    fun colon() = raw(if (pretty) ": " else ":")

    fun quoted(text: String) = quote(out, text)

    /** `// line` per line of [text], each followed by a line break; nothing when compact. */
    fun comment(text: String) {
        if (!pretty) return
        for (line in text.lines()) {
            raw(if (line.isBlank()) "//" else "// $line")
            newline()
        }
    }

    /** Writes a whole tree at the current position. */
    fun element(element: Json5Element) {
        when (element) {
            Json5Null -> raw("null")
            is Json5Boolean -> raw(element.value.toString())
            is Json5String -> quoted(element.value)
            is Json5Integer -> raw(element.value.toString())
            is Json5Decimal -> raw(doubleText(element.value))
            is Json5Array -> block('[', ']', element.content) { element(it) }
            is Json5Object -> block('{', '}', element.content.entries) { (key, value) ->
                quoted(key)
                colon()
                element(value)
            }
        }
    }

    private inline fun <E> block(open: Char, close: Char, items: Collection<E>, write: (E) -> Unit) {
        raw(open.toString())
        level++
        var first = true
        for (item in items) {
            if (!first) raw(",")
            first = false
            newline()
            write(item)
        }
        level--
        if (!first) newline()
        raw(close.toString())
    }

    companion object {
        fun quote(out: Appendable, text: String) {
            out.append('"')
            for (c in text) {
                when (c) {
                    '"' -> out.append("\\\"")
                    '\\' -> out.append("\\\\")
                    '\n' -> out.append("\\n")
                    '\r' -> out.append("\\r")
                    '\t' -> out.append("\\t")
                    '\b' -> out.append("\\b")
                    '\u000C' -> out.append("\\f")
                    '\u2028', '\u2029' -> out.append("\\u").append(Integer.toHexString(c.code))
                    else -> if (c < ' ' || c == '\u007F') out.append("\\u").append(String.format("%04x", c.code)) else out.append(c)
                }
            }
            out.append('"')
        }

        fun doubleText(value: Double): String = when {
            value.isNaN() -> "NaN"
            value == Double.POSITIVE_INFINITY -> "Infinity"
            value == Double.NEGATIVE_INFINITY -> "-Infinity"
            else -> value.toString()
        }

        fun floatText(value: Float): String = when {
            value.isNaN() -> "NaN"
            value == Float.POSITIVE_INFINITY -> "Infinity"
            value == Float.NEGATIVE_INFINITY -> "-Infinity"
            else -> value.toString()
        }

        /** `0x…` / `-0x…` for an integer of [bits] width, as [hex] asks. */
        fun hexText(value: BigInteger, bits: Int, hex: Hexadecimal): String {
            var digits = value.abs().toString(16)
            if (hex.upperCase) digits = digits.uppercase()
            val width = if (hex.removeLeadingZeros) hex.minLength else maxOf(bits / 4, hex.minLength)
            return (if (value.signum() < 0) "-0x" else "0x") + digits.padStart(width, '0')
        }
    }
}
