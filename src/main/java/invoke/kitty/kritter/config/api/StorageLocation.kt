/*
 * Each storage location supplies a default path, either the loader's config directory or a
 * defaultconfigs folder under the game directory.
 */
package invoke.kitty.kritter.config.api

import invoke.kitty.kritter.platform.Loader
import java.nio.file.Path
import kotlin.io.path.div

public enum class StorageLocation(public val defaultPath: Path) {
  GLOBAL(Loader.configDir),
  LEVEL(Loader.gameDir / "defaultconfigs")
}
