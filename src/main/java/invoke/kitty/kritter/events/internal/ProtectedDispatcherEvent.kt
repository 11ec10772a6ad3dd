/*
 * Wraps an event so that registration, unsubscription and listener creation go straight to the
 * wrapped event, while its dispatcher cannot be obtained through the wrapper.
 */
package invoke.kitty.kritter.events.internal

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.api.EventListener

import kotlin.reflect.KFunction

/**
 * The wrapped event stays reachable inside the module through the internal field, so module code
 * can still call its dispatcher.
 */
class ProtectedDispatcherEvent<T : Any>(internal val event: Event<T>) : Event<T> {
    override fun getDispatcher(): T {
        throw UnsupportedOperationException()
    }

    override fun subscribe(priority: Int, listener: T): Any = event.subscribe(priority, listener)
    override fun calls(listener: T): Any = event.calls(listener)
    override fun addListener(listener: EventListener) = event.addListener(listener)
    override fun unsubscribe(ref: Any) = event.unsubscribe(ref)
    override fun createDirectListener(ref: Any, function: KFunction<*>, priority: Int): EventListener?
        = event.createDirectListener(ref, function, priority)
    override fun createListener(ref: Any, listener: T, priority: Int): EventListener
        = event.createListener(ref, listener, priority)
}
