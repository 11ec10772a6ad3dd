/*
 * Open runtime exception bound to a mod; its default message names the mod's id.
 */
package invoke.kitty.kritter.platform

open class ModLoadingException constructor(
    val mod: Mod,
    cause: Throwable? = null,
    message: String = "Error loading mod ${mod.modId}",
) : RuntimeException(message, cause)
