/*
 * Splits one event into several phase events and routes each subscription or listener by its
 * priority to the event of the phase that covers it. Dispatch has to go through a specific phase's
 * event.
 */
package invoke.kitty.kritter.events.internal

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.api.EventListener

import kotlin.reflect.KFunction

internal class PhasedEvent<T : Any, P : PhasedEvent.Phase>(
    private val phases: Map<P, Event<T>>
) : Event<T> {
    // Picks the event of the first phase that covers the given priority
    private fun findPhase(priority: Int) = phases.firstNotNullOf { (k, v) ->
        if (k.appliesTo(priority)) {
            v
        } else {
            null
        }
    }

    override fun addListener(listener: EventListener) = findPhase(listener.priority).addListener(listener)
    override fun subscribe(priority: Int, listener: T): Any = findPhase(priority).subscribe(priority, listener)
    /**
     * A ref carries no priority, so it is removed from every phase's event.
     */
    override fun unsubscribe(ref: Any) = phases.values.forEach { it.unsubscribe(ref) }
    override fun createListener(ref: Any, listener: T, priority: Int): EventListener
        = findPhase(priority).createListener(ref, listener, priority)
    override fun createDirectListener(ref: Any, function: KFunction<*>, priority: Int): EventListener?
        = findPhase(priority).createDirectListener(ref, function, priority)

    override fun getDispatcher(): T = throw UnsupportedOperationException("Use specific phase event")

    interface Phase {
        fun appliesTo(priority: Int): Boolean
    }
}
