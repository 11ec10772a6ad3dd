/*
 * Reports whether the game runs as a client or a dedicated server, and whether it runs in a
 * development or production environment. It also gives the config and game directories, read fresh
 * on each access. Mod-presence checks go first to NeoForge's mod list and then fall back to
 * Platform.Instance.
 */
package invoke.kitty.kritter.platform

import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.ModList
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.fml.loading.FMLPaths
import java.nio.file.Path

object Loader {

    @JvmField
    val ENVIRONMENT: Side = when (FMLEnvironment.dist) {
        Dist.CLIENT -> Side.CLIENT
        Dist.DEDICATED_SERVER -> Side.SERVER
    }

    @JvmField
    val DEV_ENVIRONMENT: Boolean = !FMLEnvironment.production

    val configDir: Path
        @JvmStatic get() = FMLPaths.CONFIGDIR.get()

    val gameDir: Path
        @JvmStatic get() = FMLPaths.GAMEDIR.get()

    val loader: String
        @JvmStatic get() = "neoforge"

    @JvmStatic
    fun isModLoaded(modid: String): Boolean {
        // The elvis operator binds tighter than ||, so a null ModList counts as false and the
        // check falls back to getModById.
        return ModList.get()?.isLoaded(modid) ?: false || getModById(modid) != null
    }

    @JvmStatic
    fun getModById(modid: String): Mod? = Platform.Instance.getModById(modid)

}
