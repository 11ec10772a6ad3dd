// Replacement of the nullevt event library (invoke.kitty.nullevt), written from Kritter's calls: FilteredEvent
package invoke.kitty.nullevt

import java.util.function.Predicate

/**
 * An [Event] whose listeners may be limited to some contexts of type [C].
 * The plain [getDispatcher] calls only the unfiltered listeners.
 */
interface FilteredEvent<C, T> : Event<T> {
    /** Subscribes [handler] at priority 0 for the contexts accepted by [filter]; returns [handler] as the ref. */
    fun subscribe(filter: Predicate<C>, handler: T): Any

    /**
     * A view of this event for [context]: its dispatcher calls the unfiltered listeners and those whose filter
     * accepts [context], all in one priority order. Listeners subscribed through the view apply to [context] only.
     */
    fun withContext(context: C): Event<T>
}
