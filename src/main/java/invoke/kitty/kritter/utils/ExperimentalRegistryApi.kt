/*
 * Marks registry API that callers must opt into, with a compiler warning otherwise.
 */
package invoke.kitty.kritter.utils

@RequiresOptIn(
    message = "This is part of the new registry api that is experimental, use at your own risk",
    level = RequiresOptIn.Level.WARNING
)
annotation class ExperimentalRegistryApi
