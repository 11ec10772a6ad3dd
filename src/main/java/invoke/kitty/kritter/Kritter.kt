/*
 * Acts as the mod's entry point: init sets up the config objects and their sync, and adds client
 * setup and client sync only in a client environment.
 */
package invoke.kitty.kritter

import invoke.kitty.kritter.client.platform.initClient
import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.impl.sync.ConfigSync
import invoke.kitty.kritter.config.impl.sync.client.ConfigSyncClient
import invoke.kitty.kritter.events.ClientSetupEvent
import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Side

import kotlin.jvm.JvmField

import net.minecraft.resources.ResourceLocation

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Kritter {
    const val MOD_ID = "kritter"
    const val MOD_NAME = "Kritter"

    @JvmField
    val LOGGER: Logger = LoggerFactory.getLogger(MOD_NAME)

    /**
     * Builds an id in the kritter namespace, so modId("foo") gives kritter:foo.
     */
    fun modId(path: String): ResourceLocation = ResourceLocation.fromNamespaceAndPath(MOD_ID, path)

    fun init() {
        LOGGER.info("Initializing the kritter")
        KritterConfig.initialize()
        Config.Registry.init()
        ConfigSync.init()
        // On a dedicated server both client steps are skipped.
        if (Loader.ENVIRONMENT == Side.CLIENT) {
            ClientSetupEvent.calls(::initClient)
            ConfigSyncClient.init()
        }
    }
}
