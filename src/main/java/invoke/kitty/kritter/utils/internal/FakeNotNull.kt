package invoke.kitty.kritter.utils.internal

/** Returns null typed as [T], bypassing the null check. */
@Suppress("UNCHECKED_CAST")
inline fun <T> fakeNotNull(): T = null as T
