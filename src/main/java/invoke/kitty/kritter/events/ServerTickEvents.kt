/*
 * Holds four events for server ticks: two whose listeners receive the MinecraftServer and two
 * whose listeners receive a ServerLevel, each built by newEvent with ThreadSafety.SYNCHRONIZED.
 */
package invoke.kitty.kritter.events

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.newEvent

import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel

object ServerTickEvents {
    @JvmField
    val StartTick = newEvent<(MinecraftServer) -> Unit>(ThreadSafety.SYNCHRONIZED)

    @JvmField
    val EndTick = newEvent<(MinecraftServer) -> Unit>(ThreadSafety.SYNCHRONIZED)

    @JvmField
    val StartLevelTick = newEvent<(ServerLevel) -> Unit>(ThreadSafety.SYNCHRONIZED)

    @JvmField
    val EndLevelTick = newEvent<(ServerLevel) -> Unit>(ThreadSafety.SYNCHRONIZED)
}
