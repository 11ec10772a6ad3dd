/*
 * Stores and returns the computed value when the key has no entry.
 */
package invoke.kitty.kritter.utils

inline fun <K : Any, V : Any> MutableMap<K, V>.getOrCompute(key: K, compute: (K) -> V): V =
    get(key) ?: compute(key).also {
        put(key, it)
    }
