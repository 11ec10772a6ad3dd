/*
 * Declares client-only event handles built with newEvent: two have no-argument listeners and two
 * pass a ClientLevel to each listener. @JvmField turns each into a static field for Java callers.
 */
package invoke.kitty.kritter.client.events

import invoke.kitty.nullevt.newEvent

import kotlin.jvm.JvmField

import net.minecraft.client.multiplayer.ClientLevel
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn

@OnlyIn(Dist.CLIENT)
object ClientTickEvents {
    @JvmField val StartTick                             = newEvent<()->Unit>()
    @JvmField val EndTick                               = newEvent<()->Unit>()

    @JvmField val StartLevelTick                        = newEvent<(level: ClientLevel)->Unit>()
    @JvmField val EndLevelTick                          = newEvent<(level: ClientLevel)->Unit>()
}
