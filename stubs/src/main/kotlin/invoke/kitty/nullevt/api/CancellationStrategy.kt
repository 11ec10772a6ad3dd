// Replacement of the nullevt event library (invoke.kitty.nullevt), written from Kritter's calls: CancellationStrategy
package invoke.kitty.nullevt.api

/**
 * Decides, from a listener's result, whether a dispatch stops there; the dispatcher then returns that result.
 */
interface CancellationStrategy<in R> {
    /** True if [result] ends the dispatch. */
    fun cancels(result: R): Boolean

    /** Cancels when [predicate] accepts the result. */
    class ForObject<R>(private val predicate: (R) -> Boolean) : CancellationStrategy<R> {
        override fun cancels(result: R): Boolean = predicate(result)
    }

    /** Cancels when a listener returns `false`. */
    object ForFalse : CancellationStrategy<Boolean> {
        override fun cancels(result: Boolean): Boolean = !result
    }

    /** Cancels when a listener returns a non-null result. */
    object NotNull : CancellationStrategy<Any?> {
        override fun cancels(result: Any?): Boolean = result != null
    }
}
