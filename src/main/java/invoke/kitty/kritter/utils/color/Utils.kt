package invoke.kitty.kritter.utils.color

/**
 * Validates that the given floats are within the normalized range [0, 1].
 *
 * @param a The first value.
 * @param b The second value.
 * @param c The third value.
 * @param d The fourth value.
 * @throws IllegalArgumentException If any value is not within the range [0, 1].
 */
fun checkNFloats(a: Float, b: Float, c: Float, d: Float) {
    // `and` evaluates all four checks; NaN fails every range test and is rejected.
    require((a in 0F..1F) and (b in 0F..1F) and (c in 0F..1F) and (d in 0F..1F)) {
        "The floats must be normalized"
    }
}
