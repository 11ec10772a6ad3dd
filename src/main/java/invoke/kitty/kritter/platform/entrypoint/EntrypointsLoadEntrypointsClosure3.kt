package invoke.kitty.kritter.platform.entrypoint

import invoke.kitty.kritter.platform.Mod

/**
 * Throws an [EntrypointException] for the given [mod].
 */
class EntrypointsLoadEntrypointsClosure3(private val mod: Mod, private val name: String) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        throwEntrypointException(mod, name, it)
    }
}
