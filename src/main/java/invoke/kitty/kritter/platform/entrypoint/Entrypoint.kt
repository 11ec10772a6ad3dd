package invoke.kitty.kritter.platform.entrypoint

import invoke.kitty.kritter.platform.Mod

/**
 * Represents a Kritter mod entrypoint.
 * @param *T* the type of the entrypoint.
 */
interface Entrypoint<T> {
    /**
     * The name of the entrypoint.
     */
    val name: String
    /**
     * The mod that defined the entrypoint.
     */
    val definingMod: Mod
    /**
     * The entrypoint definition.
     */
    val definition: String
    /**
     * Resolves the entrypoint as a direct lambda callback.
     *
     * @param expectedArguments the expected arguments of [T]
     *
     * @return a [Function] of type [T]
     */
    fun resolveFunction(expectedArguments: Array<Class<*>> = emptyArray()): Result<T>
    /**
     * Resolves the entrypoint as a class instance, ignoring the expected type [T].
     *
     * @return a [Any]
     */
    fun resolveClassInstance(): Result<T>
}
