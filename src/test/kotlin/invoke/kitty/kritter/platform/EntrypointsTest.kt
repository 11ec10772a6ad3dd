/*
 * Checks entrypoint loading against the mods installed by TestMods.install. getEntrypoints finds
 * entries by name, resolve yields their value, and loadEntrypoints resolves each and passes it to
 * a callback. A missing class fails as EntrypointException and a throwing entrypoint as
 * ModLoadingException, each naming the mod. Run entrypoints append to the shared entrypointCalls,
 * which the first test clears.
 */
package invoke.kitty.kritter.platform

import invoke.kitty.kritter.platform.entrypoint.EntrypointException
import invoke.kitty.kritter.platform.entrypoint.getEntrypoints
import invoke.kitty.kritter.platform.entrypoint.loadEntrypoints
import invoke.kitty.kritter.platform.entrypoint.resolve
import invoke.kitty.kritter.support.KritterSupport
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertDoesNotThrow
import org.junit.jupiter.api.assertThrows

/** Entrypoints declared in a mod's mods.toml and with @EntrypointHandler, found by name and resolved. */
class EntrypointsTest {
    init {
        TestMods.install()
    }

    @Test
    fun `entrypoints from mods toml (single, list) and EntrypointHandler resolve and run`() {
        entrypointCalls.clear()
        val single = getEntrypoints<() -> Unit>("single").single()
        assertEquals("testmod", single.definingMod.modId)
        single.resolve().getOrThrow()()
        loadEntrypoints<() -> Unit>("list") { it() }
        loadEntrypoints<() -> Unit>("annotated") { it() }
        loadEntrypoints<() -> Unit>("with-mod") { it() }

        // "first" appears twice: once from the single entrypoint called above, then as the head of
        // the list; with-mod records its defining mod's id.
        assertEquals(listOf("first", "first", "second", "annotated", "object", "withMod:testmod"), entrypointCalls)
        assertEquals("hello", getEntrypoints<String>("value").single().resolve().getOrThrow())
    }

    @Test
    fun `a broken entrypoint fails with an exception naming the mod and the entrypoint`() {
        val broken = assertThrows<EntrypointException> { loadEntrypoints<() -> Unit>("broken") { it() } }
        assertEquals("broken" to "testmod", broken.name to broken.mod.modId)
        // This message includes the mod's version, while the ModLoadingException message below
        // names only the id.
        assertEquals("Error loading entrypoint 'broken' provided by mod 'testmod 1.2.3'", broken.message)
        assertEquals(ClassNotFoundException::class.java, broken.cause!!.javaClass)

        val thrown = assertThrows<ModLoadingException> { loadEntrypoints<() -> Unit>("throwing") { it() } }
        assertEquals("Error loading entrypoint 'throwing' of mod 'testmod'", thrown.message)
        assertEquals("boom", thrown.cause!!.message)
    }

    @Test
    fun `the library check passes with the libraries present`() {
        assertDoesNotThrow { KritterSupport.missingLibrariesCheck() }
    }
}
