package invoke.kitty.kritter.platform

actual open class ModLoadingException constructor(
    actual val mod: Mod,
    cause: Throwable? = null,
    message: String = "Error loading mod ${mod.modId}",
) : RuntimeException(message, cause)
