// Replacement of the nullevt event library (invoke.kitty.nullevt), written from Kritter's calls: ContextualizedEventRetention
package invoke.kitty.nullevt

/** How a [FilteredEvent] keeps the per-context views returned by [FilteredEvent.withContext]. */
enum class ContextualizedEventRetention {
    /** Views are cached and strongly held, one per context (contexts should be long-lived keys). */
    STRONG,

    /** Views are not retained; a fresh one is made on each [FilteredEvent.withContext] call. */
    WEAK,
}
