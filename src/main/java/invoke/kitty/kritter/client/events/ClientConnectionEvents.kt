/*
 * Declares two client-only events whose listeners receive the packet listener and the local
 * player, with both events requesting synchronized thread safety from newEvent.
 */
package invoke.kitty.kritter.client.events

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.newEvent
import net.minecraft.client.multiplayer.ClientPacketListener
import net.minecraft.client.player.LocalPlayer
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn

@OnlyIn(Dist.CLIENT)
object ClientConnectionEvents {

    @JvmField
    val Join: Event<(listener: ClientPacketListener, player: LocalPlayer) -> Unit> =
        newEvent(threadSafety = ThreadSafety.SYNCHRONIZED)

    @JvmField
    val Disconnect: Event<(listener: ClientPacketListener, player: LocalPlayer) -> Unit> =
        newEvent(threadSafety = ThreadSafety.SYNCHRONIZED)

}
