package invoke.kitty.kritter.platform.impl

/**
 * A list computed by [init] on first access, so mods of one file can refer to each other while they are built.
 */
class LazyList<T>(init: () -> List<T>) : AbstractList<T>() {
    private val list by lazy(init)

    override val size: Int get() = list.size

    override fun get(index: Int): T = list[index]
}
