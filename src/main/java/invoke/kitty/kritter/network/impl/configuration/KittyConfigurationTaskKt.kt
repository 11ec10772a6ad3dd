@file:JvmName("KittyConfigurationTaskKt")

package invoke.kitty.kritter.network.impl.configuration

import invoke.kitty.kritter.network.api.configuration.ConfigurationTask
import invoke.kitty.kritter.utils.mapBacked
import net.minecraft.server.network.ConfigurationTask as MinecraftConfigurationTask

val ConfigurationTask.Key.type: MinecraftConfigurationTask.Type by mapBacked {
    MinecraftConfigurationTask.Type(it.name)
}
