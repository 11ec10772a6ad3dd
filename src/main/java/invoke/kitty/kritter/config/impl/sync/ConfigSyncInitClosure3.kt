package invoke.kitty.kritter.config.impl.sync

import net.minecraft.server.level.ServerPlayer

internal class ConfigSyncInitClosure3(private val receiver: Any?) : (ServerPlayer, Boolean) -> Unit {
    override fun invoke(player: ServerPlayer, edit: Boolean) =
        (receiver as ConfigSync).resyncConfigs(player, edit)
}
