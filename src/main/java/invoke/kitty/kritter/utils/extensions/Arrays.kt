package invoke.kitty.kritter.utils.extensions

/**
 * Returns a typed [Array<R>][Array] containing the results of applying [action] function
 * to each element in the original array.
 */
inline fun <T, reified R> Array<out T>.mapToArray(action: (T) -> R): Array<R> {
    return Array(size) { action(this[it]) }
}

/**
 * Returns a typed [Array<R>][Array] containing the results of applying [action] function
 * to each indexed element in the original array.
 */
inline fun <T, reified R> Array<out T>.mapIndexedToArray(action: (Int, T) -> R): Array<R> {
    return Array(size) { action(it, this[it]) }
}

/**
 * Returns a typed [Array<R>][Array] containing the results of applying [action] function
 * to each element in the original list.
 */
inline fun <T, reified R> List<T>.mapToArray(action: (T) -> R): Array<R> {
    return Array(size) { action(this[it]) }
}

/**
 * Returns a typed [Array<R>][Array] containing the results of applying [action] function
 * to each element in the original array.
 */
inline fun <reified R> IntArray.mapToArray(action: (Int) -> R): Array<R> {
    return Array(size) { action(this[it]) }
}

/**
 * Returns a [IntArray] containing the results of applying [action] function
 * to each element in the original array.
 */
inline fun <T> Array<out T>.mapToIntArray(action: (T) -> Int): IntArray {
    val result = IntArray(size)
    for (i in result.indices) {
        result[i] = action(this[i])
    }
    return result
}
