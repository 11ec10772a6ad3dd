package invoke.kitty.kritter.platform.entrypoint

import invoke.kitty.kritter.platform.Mod

/**
 * Throws an [EntrypointException] for the given [mod].
 */
class ModEntrypointExceptionThrower(private val mod: Mod, private val name: String) : (Throwable) -> Unit {
    /**
     * Like EntrypointExceptionThrower, but with the mod fixed up front, for callbacks that receive
     * only the cause.
     */
    override fun invoke(cause: Throwable) {
        throwEntrypointException(mod, name, cause)
    }
}
