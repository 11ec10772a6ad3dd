/*
 * Declares two client-only events, Start and Stop, whose listeners take no arguments and return
 * nothing; both request synchronized thread safety from newEvent.
 */
package invoke.kitty.kritter.client.events

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.newEvent
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn

@OnlyIn(Dist.CLIENT)
object ClientLifecycleEvents {

    @JvmField
    val Start: Event<() -> Unit> = newEvent(threadSafety = ThreadSafety.SYNCHRONIZED)

    @JvmField
    val Stop: Event<() -> Unit> = newEvent(threadSafety = ThreadSafety.SYNCHRONIZED)

}
