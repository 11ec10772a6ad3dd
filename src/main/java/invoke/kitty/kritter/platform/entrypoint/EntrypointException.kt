package invoke.kitty.kritter.platform.entrypoint

import invoke.kitty.kritter.platform.Mod
import invoke.kitty.kritter.platform.ModLoadingException

/**
 * Represents an exception that occurred while processing an entrypoint.
 */
class EntrypointException(mod: Mod, val name: String, cause: Throwable) : ModLoadingException(mod, cause, "Error loading entrypoint '$name' provided by mod '$mod'")
