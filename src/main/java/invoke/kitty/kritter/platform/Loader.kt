package invoke.kitty.kritter.platform

import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.ModList
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.fml.loading.FMLPaths
import java.nio.file.Path

actual object Loader {

    @JvmField
    actual val ENVIRONMENT: Side = when (FMLEnvironment.dist) {
        Dist.CLIENT -> Side.CLIENT
        Dist.DEDICATED_SERVER -> Side.SERVER
    }

    @JvmField
    actual val DEV_ENVIRONMENT: Boolean = !FMLEnvironment.production

    actual val configDir: Path
        @JvmStatic get() = FMLPaths.CONFIGDIR.get()

    actual val gameDir: Path
        @JvmStatic get() = FMLPaths.GAMEDIR.get()

    actual val loader: String
        @JvmStatic get() = "neoforge"

    @JvmStatic
    actual fun isModLoaded(modid: String): Boolean {
        return ModList.get()?.isLoaded(modid) ?: false || getModById(modid) != null
    }

    @JvmStatic
    actual fun getModById(modid: String): Mod? = Platform.Instance.getModById(modid)

}
