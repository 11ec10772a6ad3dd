package invoke.kitty.kritter.platform.entrypoint

import invoke.kitty.kritter.platform.Mod

/**
 * Throws an [EntrypointException] for the given mod.
 */
class EntrypointExceptionThrower(private val name: String) : (Mod, Throwable) -> Unit {
    /**
     * Passes the mod, the stored entrypoint name and the cause to throwEntrypointException,
     * wherever a (Mod, Throwable) callback is expected.
     */
    override fun invoke(mod: Mod, t: Throwable) {
        throwEntrypointException(mod, name, t)
    }
}
