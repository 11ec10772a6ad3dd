/*
 * Gives factors for converting between degrees and radians, and infix clamps for the four numeric
 * types that delegate to the standard coerce functions.
 */
package invoke.kitty.kritter.utils.math

/**
 * Multiply degrees by this value, so 180 * DEG_TO_RAD equals Math.PI.
 */
const val DEG_TO_RAD = (Math.PI / 180.0)
const val RAD_TO_DEG = (180.0 / Math.PI)

infix fun Int.atMost(max: Int): Int = coerceAtMost(max)
infix fun Long.atMost(max: Long): Long = coerceAtMost(max)
infix fun Float.atMost(max: Float): Float = coerceAtMost(max)
infix fun Double.atMost(max: Double): Double = coerceAtMost(max)

infix fun Int.atLeast(min: Int): Int = coerceAtLeast(min)
infix fun Long.atLeast(min: Long): Long = coerceAtLeast(min)
infix fun Float.atLeast(min: Float): Float = coerceAtLeast(min)
infix fun Double.atLeast(min: Double): Double = coerceAtLeast(min)
