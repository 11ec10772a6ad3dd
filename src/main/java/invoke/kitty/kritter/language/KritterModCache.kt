package invoke.kitty.kritter.language

import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModList
import net.neoforged.neoforgespi.language.IModInfo
import kotlin.jvm.optionals.getOrNull

/**
 * Finds the [ModContainer] of a mod; FML fills [ModList] with the containers before it constructs the mods.
 */
object KritterModCache {
    fun getContainerOrPreload(info: IModInfo): ModContainer? =
        ModList.get()?.getModContainerById(info.modId)?.getOrNull()
}
