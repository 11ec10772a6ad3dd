// Replacement of the nullevt event library (invoke.kitty.nullevt), written from Kritter's calls: EventListener
package invoke.kitty.nullevt.api

/**
 * Opaque handle for a listener made by [invoke.kitty.nullevt.Event.createListener] or
 * [invoke.kitty.nullevt.Event.createDirectListener], to be added with [invoke.kitty.nullevt.Event.addListener].
 */
interface EventListener {
    /** Lower priorities run first. */
    val priority: Int
}
