/*
 * A stateless singleton factory that supplies ConfigSync.SyncConfigsTask instances to the
 * configuration task system.
 */
package invoke.kitty.kritter.config.impl.sync

import com.mojang.authlib.GameProfile

import invoke.kitty.kritter.network.api.configuration.ConfigurationTask

import net.minecraft.server.MinecraftServer

internal object SyncConfigsTaskFactory : ConfigurationTask.Factory<ConfigSync.SyncConfigsTask> {
    /**
     * Each call builds a new task from the given server and profile.
     */
    override fun create(server: MinecraftServer, profile: GameProfile): ConfigSync.SyncConfigsTask =
        ConfigSync.SyncConfigsTask(server, profile)
}
