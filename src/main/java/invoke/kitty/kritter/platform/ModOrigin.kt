/*
 * Models where a mod was loaded from as a closed set of cases: plain files, one file holding
 * several mods, an origin nested inside another, or unknown.
 */
package invoke.kitty.kritter.platform

import invoke.kitty.kritter.utils.Either
import java.nio.file.Path

sealed interface ModOrigin {
    @JvmRecord
    @ConsistentCopyVisibility
    data class File internal constructor(val paths: List<Path>) : ModOrigin

    @JvmRecord
    @ConsistentCopyVisibility
    data class MultiModFile internal constructor(val paths: List<Path>, val mods: List<Mod>) : ModOrigin

    @JvmRecord
    @ConsistentCopyVisibility
    data class Nested internal constructor(val owner: Either<Mod, ModOrigin>, val origin: ModOrigin) : ModOrigin

    data object Unknown : ModOrigin {
        override fun toString(): String = "Unknown"
    }
}
