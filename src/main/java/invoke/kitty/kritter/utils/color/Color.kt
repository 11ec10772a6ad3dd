package invoke.kitty.kritter.utils.color

import com.mojang.serialization.Codec
import com.mojang.serialization.DataResult
import com.mojang.serialization.codecs.RecordCodecBuilder
import invoke.kitty.kritter.serialization.internal.AlternativesCodec
import kotlin.math.roundToInt

/**
 * A color, stored as an ARGB int: alpha in the top 8 bits, then red, green and blue.
 *
 * Build one with [rgb], [rgba], [hsb], [hsba], [Int.argb] or a named color such as [aliceBlue].
 * Its string form is `#AARRGGBB`, which [parse] reads back.
 */
@JvmInline
value class Color(val argb: Int) {
    /** The red channel, 0..255 */
    val red: Int get() = (argb shr 16) and 0xFF

    /** The green channel, 0..255 */
    val green: Int get() = (argb shr 8) and 0xFF

    /** The blue channel, 0..255 */
    val blue: Int get() = argb and 0xFF

    /** The alpha channel, 0..255 */
    val alpha: Int get() = argb ushr 24

    /** The ARGB value of this color */
    fun toInt(): Int = argb

    /**
     * Get this color with the specified red value
     * @param red Red in the range 0..255, clamped
     */
    fun red(red: Int): Color = withChannel(16, red)

    /**
     * Get this color with the specified green value
     * @param green Green in the range 0..255, clamped
     */
    fun green(green: Int): Color = withChannel(8, green)

    /**
     * Get this color with the specified blue value
     * @param blue Blue in the range 0..255, clamped
     */
    fun blue(blue: Int): Color = withChannel(0, blue)

    /**
     * Get this color with the specified alpha value
     * @param alpha Alpha in the range 0..255, clamped
     */
    fun alpha(alpha: Int): Color = withChannel(24, alpha)

    /**
     * Clears the channel's 8 bits, then ORs in the clamped value: red(300) on 0xFF000000 gives
     * 0xFFFF0000.
     */
    private fun withChannel(shift: Int, value: Int) =
        Color((argb and (0xFF shl shift).inv()) or (value.coerceIn(0, 255) shl shift))

    /**
     * Mix this color with another, channel by channel, alpha included
     * @param other The color to mix in
     * @param ratio How much of [other] to take, from 0F (this color) to 1F ([other])
     */
    fun mix(other: Color, ratio: Float = .5f): Color {
        // A ratio outside 0..1 throws IllegalArgumentException.
        require(ratio in 0F..1F) { "The ratio must be normalized" }
        // Linear blend, rounded to nearest: from 0 to 255 at 0.5 is 127.5, which rounds to 128.
        fun mix(from: Int, to: Int) = (from + (to - from) * ratio).roundToInt()
        return rgba(mix(red, other.red), mix(green, other.green), mix(blue, other.blue), mix(alpha, other.alpha))
    }

    /** This color as `#AARRGGBB`, readable by [parse] */
    override fun toString(): String = toHexString()

    companion object {
        /** The format of [toHexString] and [toString]: `#AARRGGBB` */
        @JvmField
        val HEX_FORMAT: HexFormat = HexFormat {
            upperCase = true
            number.prefix = "#"
        }

        /**
         * Parse a color from `#AARRGGBB`, `#RRGGBB` (opaque) or a registered name,
         * such as `aliceBlue`, `alice_blue` or `minecraft:gold`; names ignore case and `_`.
         * @throws IllegalArgumentException If the string is neither
         */
        @JvmStatic
        @JvmName("parse")
        fun parse(string: String): Color {
            val digits = string.removePrefix("#")
            // Hex is read only with a leading # and exactly 6 or 8 hex digits. Anything else,
            // including bare digits, goes to the name lookup. The digit check means toUInt cannot
            // fail.
            if (digits.length != string.length && (digits.length == 6 || digits.length == 8) &&
                digits.all { it in '0'..'9' || it.lowercaseChar() in 'a'..'f' }) {
                val value = digits.toUInt(16)
                // Six digits are read as opaque. Eight digits keep their own alpha, so #80FF0000
                // has alpha 0x80.
                return if (digits.length == 6) value.rgb else value.toColor()
            }
            return namedColor(string) ?: throw IllegalArgumentException("Unknown color: $string")
        }

        /** A color as a record of `red`, `green`, `blue` and an optional `alpha` (default 255), each 0..255 */
        @JvmField
        val RGB_CODEC: Codec<Color> = RecordCodecBuilder.create<Color> {
            // A missing alpha field reads as 255.
            it.group(
                Codec.INT.fieldOf("red").forGetter(ColorRedGetter),
                Codec.INT.fieldOf("green").forGetter(ColorGreenGetter),
                Codec.INT.fieldOf("blue").forGetter(ColorBlueGetter),
                Codec.INT.optionalFieldOf("alpha", 255).forGetter(ColorAlphaGetter),
            ).apply(it, ::rgba)
        }

        /** A color as a string: written as `#AARRGGBB`, read by [parse] */
        @JvmField
        val STRING_CODEC: Codec<Color> = Codec.STRING.comapFlatMap({ string ->
            try {
                // parse's IllegalArgumentException becomes a DataResult error instead of escaping
                // the codec.
                DataResult.success(parse(string))
            } catch (e: IllegalArgumentException) {
                DataResult.error { e.message }
            }
        }, ColorToHexString)

        /** A color as its ARGB int */
        @JvmField
        val VALUE_CODEC: Codec<Color> = Codec.INT.xmap(ColorFromArgb, ColorToArgb)

        /** Writes the ARGB int; reads an int, a string or an RGB record */
        @JvmField
        val CODEC: Codec<Color> = AlternativesCodec(listOf(VALUE_CODEC, STRING_CODEC, RGB_CODEC))
    }
}

/**
 * A quarter of the way toward white, in every channel including alpha.
 */
fun Color.lighter() = mix(white, 0.25f)

/**
 * A quarter of the way toward black, in every channel including alpha.
 */
fun Color.darker() = mix(black, 0.25f)

fun uwu() {
	val c = blueViolet.green(13).blue(8)
	val d = 0x839f09ae.rgba
	val e = rgb(255, 78, 98)
	val f = hsb(200, 0.7f, 0.3f)
	c.saturation(d.saturation).mix(e.mix(f, .4f))
}
