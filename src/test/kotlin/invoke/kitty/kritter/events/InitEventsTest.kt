/*
 * Checks, for each of the four subscribe-only events, that reading the dispatcher throws while the
 * event reached through ProtectedDispatcherEvent still calls listeners.
 */
package invoke.kitty.kritter.events

import invoke.kitty.kritter.events.internal.ProtectedDispatcherEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The subscribe-only events take listeners but refuse to be dispatched from outside. */
class InitEventsTest {
    @Test
    fun `subscribe-only events refuse their dispatcher, the wrapped event still dispatches`() {
        for (event in listOf(InitEvent, LateInitEvent, ClientSetupEvent, DedicatedServerSetupEvent)) {
            var calls = 0
            val ref = event.calls { calls++ }

            assertThrows<UnsupportedOperationException> { event.dispatcher }
            (event as ProtectedDispatcherEvent<() -> Unit>).event.dispatcher()
            // The first dispatch runs the listener once; after unsubscribing, the second dispatch
            // must not reach it, so calls ends at 1.
            event.unsubscribe(ref)
            event.event.dispatcher()

            assertEquals(1, calls)
        }
    }
}
