/*
 * Top-level functions and an object that the test mod's entrypoint specs and scan data point at;
 * each one adds a marker to `entrypointCalls`, so tests can check which ones ran and in what
 * order.
 */
package invoke.kitty.kritter.platform.testmod

import invoke.kitty.kritter.platform.Mod
import invoke.kitty.kritter.platform.entrypointCalls
import invoke.kitty.kritter.platform.forge.EntrypointHandler

// The test mod's entrypoints, loaded through TestMods' game layer.

fun first() {
    entrypointCalls += "first"
}

fun second() {
    entrypointCalls += "second"
}

fun withMod(mod: Mod) {
    entrypointCalls += "withMod:${mod.modId}"
}

/**
 * `error` throws an IllegalStateException with the message `boom`.
 */
fun throwing(): Unit = error("boom")

@EntrypointHandler("annotated")
fun annotated() {
    entrypointCalls += "annotated"
}

@EntrypointHandler("annotated")
object TestObject : () -> Unit {
    /**
     * The property that the `value` entrypoint spec names.
     */
    val VALUE = "hello"

    override fun invoke() {
        entrypointCalls += "object"
    }
}
