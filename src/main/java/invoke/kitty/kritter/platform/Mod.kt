package invoke.kitty.kritter.platform

import java.nio.file.Path
import kotlin.io.path.exists

actual data class Mod(
    actual val modId: String,
    actual val name: String,
    actual val version: String,
    actual val description: String,
    actual val icon: Path?,
    actual val properties: Map<String, PropertyValue>,
    actual val dependencies: List<ModDependency>,
    actual val rootPaths: List<Path>,
    actual val origin: ModOrigin,
    actual val nestedMods: List<Mod>,

    internal val platformMod: Any,
) {
    actual fun findPath(path: String): Path? {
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
