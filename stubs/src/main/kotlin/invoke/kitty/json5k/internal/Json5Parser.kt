// Replacement of the json5k library (invoke.kitty.json5k), written from Kritter's calls: the JSON5 text parser behind decodeFromStream / decodeFromString
package invoke.kitty.json5k.internal

import invoke.kitty.json5k.Json5Array
import invoke.kitty.json5k.Json5Boolean
import invoke.kitty.json5k.Json5Decimal
import invoke.kitty.json5k.Json5DecodingException
import invoke.kitty.json5k.Json5Element
import invoke.kitty.json5k.Json5Integer
import invoke.kitty.json5k.Json5Null
import invoke.kitty.json5k.Json5Number
import invoke.kitty.json5k.Json5Object
import invoke.kitty.json5k.Json5String
import java.math.BigInteger

/** A recursive-descent parser for the JSON5 grammar (https://spec.json5.org). */
internal class Json5Parser(private val src: String) {
    private var pos = 0

    fun parseRoot(): Json5Element {
        if (src.startsWith('\uFEFF')) pos = 1
        skip()
        val value = value()
        skip()
        if (pos < src.length) fail("Unexpected '${src[pos]}' after the value")
        return value
    }

    /** Parses a whole text that must be one number (for map keys such as `"0x1F"`). */
    fun parseNumberOnly(): Json5Number {
        skip()
        if (pos >= src.length) fail("Expected a number")
        val n = number()
        skip()
        if (pos < src.length) fail("Unexpected '${src[pos]}' after the number")
        return n
    }

    private fun fail(message: String, at: Int = pos): Nothing {
        var line = 1
        var lineStart = 0
        for (i in 0 until minOf(at, src.length)) if (src[i] == '\n') { line++; lineStart = i + 1 }
        throw Json5DecodingException("$message at line $line, column ${at - lineStart + 1}")
    }

    private fun peek(offset: Int = 0): Char = if (pos + offset < src.length) src[pos + offset] else '\u0000'

    /** Skips whitespace and comments. */
    private fun skip() {
        while (pos < src.length) {
            val c = src[pos]
            when {
                c == '/' && peek(1) == '/' -> {
                    pos += 2
                    while (pos < src.length && !isLineTerminator(src[pos])) pos++
                }
                c == '/' && peek(1) == '*' -> {
                    val end = src.indexOf("*/", pos + 2)
                    if (end < 0) fail("Unterminated block comment")
                    pos = end + 2
                }
                isWhitespace(c) -> pos++
                else -> return
            }
        }
    }

    private fun value(): Json5Element {
        if (pos >= src.length) fail("Unexpected end of input")
        val c = src[pos]
        return when {
            c == '{' -> obj()
            c == '[' -> array()
            c == '"' || c == '\'' -> Json5String(string())
            c == '+' || c == '-' || c == '.' || c in '0'..'9' -> number()
            else -> {
                val start = pos
                when (val word = word()) {
                    "true" -> Json5Boolean.TRUE
                    "false" -> Json5Boolean.FALSE
                    "null" -> Json5Null
                    "Infinity" -> Json5Decimal(Double.POSITIVE_INFINITY)
                    "NaN" -> Json5Decimal(Double.NaN)
                    "" -> fail("Unexpected '$c'", start)
                    else -> fail("Unexpected word '$word'", start)
                }
            }
        }
    }

    private fun word(): String {
        val start = pos
        while (pos < src.length && isIdentifierPart(src[pos])) pos++
        return src.substring(start, pos)
    }

    private fun obj(): Json5Object {
        pos++
        val members = LinkedHashMap<String, Json5Element>()
        skip()
        while (peek() != '}') {
            if (pos >= src.length) fail("Unterminated object")
            val key = key()
            skip()
            if (peek() != ':') fail("Expected ':' after the key \"$key\"")
            pos++
            skip()
            members[key] = value()
            skip()
            when (peek()) {
                ',' -> { pos++; skip() }
                '}' -> {}
                else -> fail(if (pos >= src.length) "Unterminated object" else "Expected ',' or '}'")
            }
        }
        pos++
        return Json5Object(members)
    }

    private fun array(): Json5Array {
        pos++
        val items = ArrayList<Json5Element>()
        skip()
        while (peek() != ']') {
            if (pos >= src.length) fail("Unterminated array")
            items += value()
            skip()
            when (peek()) {
                ',' -> { pos++; skip() }
                ']' -> {}
                else -> fail(if (pos >= src.length) "Unterminated array" else "Expected ',' or ']'")
            }
        }
        pos++
        return Json5Array(items)
    }

    private fun key(): String {
        val c = peek()
        if (c == '"' || c == '\'') return string()
        val sb = StringBuilder()
        while (pos < src.length) {
            var ch = src[pos]
            val escaped = ch == '\\'
            if (escaped) {
                if (peek(1) != 'u') fail("Expected \\u in an identifier")
                pos += 2
                ch = hex(4).toChar()
            } else {
                pos++
            }
            if (if (sb.isEmpty()) isIdentifierStart(ch) else isIdentifierPart(ch)) {
                sb.append(ch)
            } else if (escaped) {
                fail("Invalid character in an identifier", pos - 6)
            } else {
                pos--
                break
            }
        }
        if (sb.isEmpty()) fail(if (pos >= src.length) "Unexpected end of input" else "Expected a key, found '${src[pos]}'")
        return sb.toString()
    }

    private fun hex(count: Int): Int {
        if (pos + count > src.length) fail("Incomplete escape")
        val digits = src.substring(pos, pos + count)
        if (!digits.all { Character.digit(it, 16) >= 0 }) fail("Invalid hex escape '$digits'")
        pos += count
        return digits.toInt(16)
    }

    private fun string(): String {
        val quote = src[pos++]
        val sb = StringBuilder()
        while (true) {
            if (pos >= src.length) fail("Unterminated string")
            val c = src[pos++]
            when {
                c == quote -> return sb.toString()
                c == '\n' || c == '\r' -> fail("Unescaped line break in a string", pos - 1)
                c != '\\' -> sb.append(c)
                else -> {
                    if (pos >= src.length) fail("Unterminated string")
                    when (val e = src[pos++]) {
                        'b' -> sb.append('\b')
                        'f' -> sb.append('\u000C')
                        'n' -> sb.append('\n')
                        'r' -> sb.append('\r')
                        't' -> sb.append('\t')
                        'v' -> sb.append('\u000B')
                        '0' -> if (peek() in '0'..'9') fail("Octal escapes are not allowed", pos - 2) else sb.append('\u0000')
                        'x' -> sb.append(hex(2).toChar())
                        'u' -> sb.append(hex(4).toChar())
                        '\r' -> if (peek() == '\n') pos++
                        '\n', '\u2028', '\u2029' -> {}
                        in '1'..'9' -> fail("Invalid escape '\\$e'", pos - 2)
                        else -> sb.append(e)
                    }
                }
            }
        }
    }

    private fun number(): Json5Number {
        val start = pos
        var negative = false
        if (peek() == '+' || peek() == '-') {
            negative = peek() == '-'
            pos++
        }
        val sign = if (negative) -1.0 else 1.0
        if (src.startsWith("Infinity", pos)) {
            pos += 8
            return endNumber(Json5Decimal(sign * Double.POSITIVE_INFINITY))
        }
        if (src.startsWith("NaN", pos)) {
            pos += 3
            return endNumber(Json5Decimal(Double.NaN))
        }
        if (peek() == '0' && (peek(1) == 'x' || peek(1) == 'X')) {
            pos += 2
            val digitsStart = pos
            while (pos < src.length && Character.digit(src[pos], 16) >= 0) pos++
            if (pos == digitsStart) fail("Expected hex digits", digitsStart)
            val value = BigInteger(src.substring(digitsStart, pos), 16)
            return endNumber(Json5Integer(if (negative) value.negate() else value))
        }
        val digitsStart = pos
        var digits = 0
        while (peek() in '0'..'9') { pos++; digits++ }
        var integral = true
        if (peek() == '.') {
            integral = false
            pos++
            while (peek() in '0'..'9') { pos++; digits++ }
        }
        if (digits == 0) fail("Invalid number", start)
        if (peek() == 'e' || peek() == 'E') {
            integral = false
            pos++
            if (peek() == '+' || peek() == '-') pos++
            val expStart = pos
            while (peek() in '0'..'9') pos++
            if (pos == expStart) fail("Expected exponent digits", pos)
        }
        val text = src.substring(digitsStart, pos)
        return endNumber(
            if (integral) Json5Integer(BigInteger(text).let { if (negative) it.negate() else it })
            else Json5Decimal(sign * text.toDouble())
        )
    }

    private fun endNumber(n: Json5Number): Json5Number {
        if (pos < src.length && isIdentifierPart(src[pos])) fail("Unexpected '${src[pos]}' in a number")
        return n
    }

    private companion object {
        fun isLineTerminator(c: Char) = c == '\n' || c == '\r' || c == '\u2028' || c == '\u2029'

        fun isWhitespace(c: Char) = c == '\t' || c == '\n' || c == '\u000B' || c == '\u000C' || c == '\r' || c == ' ' ||
            c == '\u00A0' || c == '\u2028' || c == '\u2029' || c == '\uFEFF' || Character.getType(c) == Character.SPACE_SEPARATOR.toInt()

        fun isIdentifierStart(c: Char) = c == '$' || c == '_' || Character.isLetter(c) || Character.getType(c) == Character.LETTER_NUMBER.toInt()

        fun isIdentifierPart(c: Char) = isIdentifierStart(c) || c == '\u200C' || c == '\u200D' || when (Character.getType(c)) {
            Character.DECIMAL_DIGIT_NUMBER.toInt(), Character.NON_SPACING_MARK.toInt(), Character.COMBINING_SPACING_MARK.toInt(),
            Character.CONNECTOR_PUNCTUATION.toInt() -> true
            else -> false
        }
    }
}
