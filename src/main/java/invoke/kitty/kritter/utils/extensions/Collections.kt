package invoke.kitty.kritter.utils.extensions

import java.util.EnumMap
import java.util.RandomAccess

/**
 * Returns empty enum map
 */
inline fun <reified K : Enum<K>, V : Any?> enumMapOf(): EnumMap<K, V> = EnumMap<K, V>(K::class.java)

/**
 * Returns enum map that contains [entries]
 */
inline fun <reified K : Enum<K>, V : Any?> enumMapOf(vararg entries: Pair<K, V>): EnumMap<K, V> = enumMapOf<K, V>().also { it.putAll(entries) }

/**
 * Removes all elements matching the given [predicate].
 *
 * @return `true` if any elements were removed.
 */
inline fun <T> MutableIterable<T>.removeAll(predicate: (T) -> Boolean): Boolean {
    var result = false
    val each = iterator()

    while (each.hasNext()) {
        if (predicate(each.next())) {
            each.remove()
            result = true
        }
    }

    return result
}

/**
 * Removes all elements matching the given [predicate].
 *
 * @return `true` if any elements were removed.
 */
inline fun <T> MutableList<T>.removeAll(predicate: (T) -> Boolean): Boolean {
    if (this !is RandomAccess) {
        return (this as MutableIterable<T>).removeAll(predicate)
    }

    var writeIndex = 0

    for (readIndex in 0..lastIndex) {
        val element = this[readIndex]

        if (!predicate(element)) {
            if (writeIndex != readIndex) {
                this[writeIndex] = element
            }

            writeIndex++
        }
    }

    if (writeIndex < size) {
        for (removeIndex in lastIndex downTo writeIndex) {
            removeAt(removeIndex)
        }

        return true
    }

    return false
}

/**
 * Accepts function to the each element from this collection.
 *
 * @param [function] the function to apply.
 * @see kotlin.collections.Iterable.forEach
 */
inline fun <T> Iterable<T>.applyToEach(function: T.() -> Unit) {
    forEach { function(it) }
}
