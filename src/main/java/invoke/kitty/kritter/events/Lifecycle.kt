/*
 * Declares one synchronized event for a ServerPlayer, with a joined flag, returning nothing.
 */
package invoke.kitty.kritter.events

import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.newEvent

import net.minecraft.server.level.ServerPlayer

@JvmField
val DataPackSyncEvent = newEvent<(ServerPlayer, joined: Boolean) -> Unit>(threadSafety = ThreadSafety.SYNCHRONIZED)
