/*
 * Adapts `ConfigSync.resyncConfigs` into a (player, joined) function value that can be passed
 * wherever such a callback is expected.
 */
package invoke.kitty.kritter.config.impl.sync

import net.minecraft.server.level.ServerPlayer

internal class ResyncConfigsOnDataPackSync(private val configSync: ConfigSync) : (ServerPlayer, Boolean) -> Unit {
    override fun invoke(player: ServerPlayer, joined: Boolean) =
        configSync.resyncConfigs(player, joined)
}
