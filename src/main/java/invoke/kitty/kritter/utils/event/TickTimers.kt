package invoke.kitty.kritter.utils.event

import invoke.kitty.kritter.client.events.ClientTickEvents
import invoke.kitty.kritter.events.ServerTickEvents
import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Side
import net.minecraft.server.MinecraftServer

/**
 * Runs [action] once when [ticks] ticks on server have passed, then unregisters this listener
 *
 * @see runAfterClientTicks
 */
fun runAfterServerTicks(ticks: Int, action: (MinecraftServer) -> Unit) {
    // An object instead of a lambda, so that `this` inside invoke is the handler itself and can be
    // unsubscribed. Each call gets its own counter.
    val handler = object : (MinecraftServer) -> Unit {
        private var counter = 0

        override fun invoke(server: MinecraftServer) {
            // The count rises before the check, so ticks = 3 fires on the third end tick, and
            // ticks of 1 or less fire on the first.
            counter++

            if (counter >= ticks) {
                action(server)
                ServerTickEvents.EndTick.unsubscribe(this)
            }
        }
    }
    val listener = ServerTickEvents.EndTick.createListener(handler, handler, Int.MAX_VALUE)
    ServerTickEvents.EndTick.addListener(listener)
}

/**
 * Runs [action] once when [ticks] client ticks have passed, then unregisters this listener
 *
 * Client only, does nothing on server
 *
 * @see runAfterServerTicks
 */
fun runAfterClientTicks(ticks: Int, action: () -> Unit) {
    if (Loader.ENVIRONMENT == Side.CLIENT) {
        val handler = object : () -> Unit {
            private var counter = 0

            override fun invoke() {
                counter++

                if (counter >= ticks) {
                    action()
                    ClientTickEvents.EndTick.unsubscribe(this)
                }
            }
        }
        val listener = ClientTickEvents.EndTick.createListener(handler, handler, Int.MAX_VALUE)
        ClientTickEvents.EndTick.addListener(listener)
    }
}
