@file:JvmName("Colors")
@file:JvmMultifileClass

package invoke.kitty.kritter.utils.color

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Get an opaque color from HSB.
 * @param hue Hue
 * @param saturation Saturation
 * @param brightness Brightness
 */
fun hsb(hue: Float, saturation: Float, brightness: Float): Color {
    // Alpha 1F makes the result fully opaque; hue here is normalized, not in degrees.
    return hsba( hue,  saturation,  brightness, 1F)
}

/**
 * Get an opaque color from HSB.
 * @param hue Hue in degrees
 * @param saturation Saturation
 * @param brightness Brightness
 */
fun hsb(hue: Int, saturation: Float, brightness: Float): Color {
    return hsba( hue,  saturation,  brightness, 1F)
}

/**
 * Get a color from HSB.
 * @param hue Hue
 * @param saturation Saturation
 * @param brightness Brightness
 * @param alpha Alpha, normalized to 0F..1F
 */
fun hsba(hue: Float, saturation: Float, brightness: Float, alpha: Float): Color {
    // Hue must not be negative: a negative sector index leaves a negative remainder and reaches
    // the throwing branch. Hue 1F gives 6, which wraps to sector 0.
    val i = floor(hue * 6).toInt()
    // Position within the sector, e.g. hue 0.25 gives i=1 and f=0.5.
    val f = hue * 6 - i
    val p = brightness * (1 - saturation)
    val q = brightness * (1 - f * saturation)
    val t = brightness * (1 - (1 - f) * saturation)

    // Example: hue 0.5, saturation 1, brightness 1 gives sector 3 with p=0 and q=1, so cyan (0, 1,
    // 1).
    val (r, g, b) = when (i % 6) {
        0 -> Triple(brightness, t, p)
        1 -> Triple(q, brightness, p)
        2 -> Triple(p, brightness, t)
        3 -> Triple(p, q, brightness)
        4 -> Triple(t, p, brightness)
        5 -> Triple(brightness, p, q)
        else -> throw kotlin.ArithmeticException()
    }

    return rgba(r, g, b, alpha)
}

/**
 * Get a color from HSB.
 *
 * @param hue Hue in degrees
 * @param saturation Saturation
 * @param value Brightness
 * @param alpha Alpha, normalized to 0F..1F
 */
fun hsba(hue: Int, saturation: Float, value: Float, alpha: Float) = hsba(hue / 360f, saturation, value, alpha)

/**
 * Get a color from HSB.
 *
 * @param hue Hue in degrees
 * @param saturation Saturation
 * @param value Brightness
 * @param alpha Alpha in range 0..255
 */
fun hsba(hue: Int, saturation: Float, value: Float, alpha: Int) = hsba(hue / 360f, saturation, value, alpha / 255f)


/**
 * Get the hue of a color in degrees
 */
val Color.hue: Int @JvmName("getHue") get() {
    val r: Float = floatRed
    val g: Float = floatGreen
    val b: Float = floatBlue

    val min: Float = min(min(r, g), b)
    val max: Float = max(max(r, g), b)

    var h: Float
    if (min == max) {
        h = 0F
    } else {
        // max is always one of the channels; ties resolve to the first branch, red before green
        // before blue.
        h = when (max) {
            r -> (g - b) / (max - min)
            g -> 2 + (b - r) / (max - min)
            b -> 4 + (r - g) / (max - min)
            else -> throw kotlin.ArithmeticException()
        }

        h *= 60F
        h %= 360F

        // Example: (1, 0, 0.5) gives -0.5 sectors, -30 degrees, then 330.
        if (h < 0) h += 360F
    }
    // Rounding to whole degrees can turn a value just under 360 into 360.
    return h.roundToInt()
}

/**
 * Get the hue of a color normalized from 0F..1F
 */
val Color.floatHue: Float @JvmName("getFloatHue") get() = hue / 360f

/**
 * Get the saturation of a color in the range 0F..1F
 */
val Color.saturation: Float @JvmName("getSaturation") get() {
    val r = floatRed
    val g = floatGreen
    val b = floatBlue

    val min = min(min(r, g), b)
    val max = max(max(r, g), b)

    // Black has no saturation; returning 0 avoids dividing by zero.
    return if (max == 0f) 0f else (max - min) / max
}

/**
 * Get the HSB brightness value
 */
val Color.brightness: Float @JvmName("getBrightness") get() {
    val r = floatRed
    val g = floatGreen
    val b = floatBlue

    return max(max(r, g), b)
}


/**
 * Get this color with the specified hue
 * @param hue Hue in the range 0..360
 */
fun Color.hue(hue: Int): Color {
    // this.alpha is an Int, so this picks the overload that divides it by 255.
    return hsba(hue, this.saturation, this.brightness, this.alpha)
}

/**
 * Get this color with the specified hue
 * @param hue Hue normalized in the range 0F..1F
 */
fun Color.hue(hue: Float): Color {
    return hsba(hue, this.saturation, this.brightness, this.floatAlpha)
}

/**
 * Get this color with the specified saturation
 * @param saturation Saturation
 */
fun Color.saturation(saturation: Float): Color {
    // Hue passes through whole degrees, so the result may shift it by up to half a degree.
    return hsba(this.hue, saturation, this.brightness, this.alpha)
}

/**
 * Get this color with the specified brightness
 * @param brightness Brightness
 */
fun Color.brightness(brightness: Float): Color {
    return hsba(this.hue, this.saturation, brightness, this.alpha)
}
