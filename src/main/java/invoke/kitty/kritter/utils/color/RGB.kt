@file:JvmName("Colors")
@file:JvmMultifileClass

package invoke.kitty.kritter.utils.color

/**
 * Get an opaque color from RGB values.
 * This takes the bottom three bytes of the number and preserves the RGB nature of the number.
 * The remaining byte is set to full opacity
 */
val Int.rgb: Color @JvmName("rgb") get() = Color(this or 0xFF000000.toInt())

/**
 * Get an opaque color from RGB values.
 * The bottom three bytes are used as RGB, the remaining byte is set to full opacity
 */
val UInt.rgb: Color get() = Color((this or 0xFF000000u).toInt())


/** Create an opaque color */
fun rgb(red: Int, green: Int, blue: Int): Color {
    return rgba(red, green, blue, 255)
}

/**
 * Create an opaque color
 * @param red Color value normalized from 0F..1F
 * @param green Color value normalized from 0F..1F
 * @param blue Color value normalized from 0F..1F
 */
fun rgb(red: Float, green: Float, blue: Float): Color {
    return rgba(red, green, blue, 1F)
}

/**
 * Use this UInt as an rgba-formatted number
 */
val UInt.rgba: Color get() {
    // Example: 0x11223344u takes alpha 0x44 from the low byte and RGB 0x112233, giving ARGB
    // 0x44112233.
    val alpha = this and 0xFFu
    val rgb = this shr 8
    // toInt keeps the bit pattern, so an alpha above 0x7F gives a negative Int.
    return (rgb or (alpha shl 24)).toInt().toColor()
}

/**
 * From a long extract the bottom four bytes and use that as a rgba-formatted number
 */
val Long.rgba: Color @JvmName("rgba") get() = (this and 0xFFFFFFFF).toUInt().rgba

/**
 * Use this Int as an rgba-formatted number
 */
val Int.rgba: Color @JvmName("rgba") get() = this.toUInt().rgba

/**
 * Get a color from rgba byte values
 */
fun rgba(red: Int, green: Int, blue: Int, alpha: Int): Color {
    // Each channel must be in 0..255; larger or negative values set bits of the neighbouring
    // channels.
    return Color(alpha shl 24 or
                (red shl 16) or
                (green shl 8) or
                blue)
}

/**
 * Get a color from rgb byte values and a normalized alpha
 */
fun rgba(red: Int, green: Int, blue: Int, alpha: Float): Color {
    // toInt truncates: alpha 0.5F gives 127, not 128.
    return rgba(red, green, blue, (alpha * 255f).toInt())
}

/**
 * Get a color from raw float values
 */
fun rgba(red: Float, green: Float, blue: Float, alpha: Float): Color {
    // Inputs above 1F or below 0F leave the byte range the Int overload expects.
    return rgba((red * 255f).toInt(), (green * 255f).toInt(), (blue * 255f).toInt(), (alpha * 255f).toInt())
}


/**
 * Get a color from a UInt that is treated as an argb color
 */
val UInt.argb: Color get() = this.toColor()

/**
 * From a long extract the bottom four bytes and treat them as an argb color
 */
val Long.argb: Color @JvmName("argb") get() = (this and 0xFFFFFFFF).toUInt().argb

/**
 * Get a color from an int that is treated as an argb color
 */
val Int.argb: Color @JvmName("argb") get() = this.toUInt().argb

/**
 * Get a color from the channels of this unsigned int
 */
val UInt.abgr: Color get() {
    val value = this.toInt()
    // ushr keeps alpha in 0..255 even when the sign bit is set; e.g. 0x44332211 gives red 0x11,
    // green 0x22, blue 0x33, alpha 0x44.
    return rgba(value and 0xFF, (value shr 8) and 0xFF, (value shr 16) and 0xFF, value ushr 24)
}

/**
 * Get a color from the bottom four bytes of a long
 */
val Long.abgr: Color @JvmName("abgr") get() = (this and 0xFFFFFFFF).toUInt().abgr

/**
 * Get a color from an int
 */
val Int.abgr: Color @JvmName("abgr") get() = this.toUInt().abgr

/**
 * Get an aligned abgr unsigned integer from this color
 *
 * This will put the alpha channel in the top 8 bits, blue in the next 8 bits, green in the bits after that,
 * and red in the lowest 8 bits
 */
val Color.abgr: UInt get() = (alpha.toUInt() shl 24) or
        (blue.toUInt() shl 16) or
        (green.toUInt() shl 8) or
        red.toUInt()

/**
 * The normalized value of the red channel
 */
inline val Color.floatRed: Float @JvmName("getRed") get() = red / 255f

/**
 * The normalized value of the green channel
 */
inline val Color.floatGreen: Float @JvmName("getGreen") get() = green / 255f

/**
 * The normalized value of the blue channel
 */
inline val Color.floatBlue: Float @JvmName("getBlue") get() = blue / 255f

/**
 * The normalized value of the alpha channel
 */
inline val Color.floatAlpha: Float @JvmName("getAlpha") get() = alpha / 255f

/**
 * Get this color with the specified red value
 * @param red Red in the range 0.0f..1.0f
 */
fun Color.red(red: Float): Color {
    // Truncates like rgba: 1F gives 255, but 0.999F gives 254.
    return this.red((red * 255).toInt())
}

/**
 * Get this color with the specified green value
 * @param green Green in the range 0.0f..1.0f
 */
fun Color.green(green: Float): Color {
    return this.green((green * 255).toInt())
}

/**
 * Get this color with the specified blue value
 * @param blue Blue in the range 0.0f..1.0f
 */
fun Color.blue(blue: Float): Color {
    return this.blue((blue * 255).toInt())
}

/**
 * Get this color with the specified alpha value
 * @param alpha Alpha in the range 0.0f..1.0f
 */
fun Color.alpha(alpha: Float): Color {
    // Same truncation; alpha 1F gives 255, full opacity.
    return this.alpha((alpha * 255).toInt())
}
