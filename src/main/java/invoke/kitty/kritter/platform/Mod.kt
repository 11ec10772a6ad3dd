/*
 * Describes one mod's metadata and root paths. Equality and hashing use modId alone, so entries
 * with the same id merge in sets and maps even when their versions differ.
 */
package invoke.kitty.kritter.platform

import java.nio.file.Path
import kotlin.io.path.exists

data class Mod(
    val modId: String,
    val name: String,
    val version: String,
    val description: String,
    val icon: Path?,
    val properties: Map<String, PropertyValue>,
    val dependencies: List<ModDependency>,
    val rootPaths: List<Path>,
    val origin: ModOrigin,
    val nestedMods: List<Mod>,

    internal val platformMod: Any,
) {
    /**
     * Roots are tried in order, so earlier roots shadow later ones. The path's slashes are
     * converted to each root filesystem's separator. Returns null if no root has the file.
     */
    fun findPath(path: String): Path? {
        for (root in rootPaths) {
            val relativePath = root.resolve(path.replace("/", root.fileSystem.separator))
            if (relativePath.exists()) return relativePath
        }
        return null
    }

    override fun toString() = "$modId $version"

    override fun equals(other: Any?) =
        this === other || (other is Mod && other.modId == modId)

    override fun hashCode(): Int = modId.hashCode() * 31
}
