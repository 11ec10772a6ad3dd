package invoke.kitty.kritter.utils.function

/**
 * Combine multiple consumers into one.
 * The receiver may be null, in which case [other] is returned as is.
 *
 *
 * ```
 * // calls the first consumer, then the second one.
 * { println(it) } + { println(it) }
 *
 * // works on a nullable consumer too.
 * aConsumer + { println(it) }
 * ```
 */
@JvmName("andThen")
operator fun <T> ((T) -> Unit)?.plus(other: (T) -> Unit): (T) -> Unit {
    return if (this != null) { { t: T ->
        this(t)
        other(t)
    } } else { other }
}

/**
 * Compose two functions into one.
 * `thisFunction + otherFunction` applies `thisFunction` first and passes its result to `otherFunction`.
 *
 * ```
 * { x: Int -> x.toString() } + { it + "!" } + { println(it) }
 * ```
 */
@JvmName("compose")
operator fun <T, V, R> ((T) -> V).plus(other: (V) -> R): (T) -> R {
    return {
        other(this(it))
    }
}
