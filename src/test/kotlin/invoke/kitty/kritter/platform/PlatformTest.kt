/*
 * Checks Loader and Platform answers against the mods installed by TestMods: presence by id,
 * metadata, dependencies, the custom property tree, resource paths, origins and the mod's event
 * bus.
 */
package invoke.kitty.kritter.platform

import invoke.kitty.kritter.platform.forge.eventBus
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Loader and Platform answer from the loaded mod list. */
class PlatformTest {
    init {
        TestMods.install()
    }

    @Test
    fun `mods are found with their info, properties, dependencies, paths, origin and bus`() {
        assertTrue(Platform.getAllMods().map { it.modId }.containsAll(listOf("testmod", "othermod", "thirdmod")))
        assertTrue(Loader.isModLoaded("othermod"))
        assertFalse(Loader.isModLoaded("nomod"))
        assertNull(Platform.getModById("nomod"))

        val mod = Loader.getModById("testmod")!!
        assertEquals(listOf("Testmod", "1.2.3", "The testmod mod"), listOf(mod.name, mod.version, mod.description))
        assertEquals(TestMods.root.resolve("logo.png"), mod.icon)
        // One optional dependency on othermod, from version 1 up in Maven range notation.
        assertEquals(listOf(ModDependency("othermod", "[1,)", ModDependency.Kind.OPTIONAL)), mod.dependencies)
        assertEquals(setOf("custom"), mod.properties.keys)
        val custom = mod.properties.getValue("custom").asObject
        assertTrue(custom.getValue("flag").asBoolean)
        assertEquals(3, custom.getValue("count").asNumber)
        assertEquals(listOf("a", "b"), custom.getValue("tags").asArray.map { it.asString })

        assertEquals(listOf(TestMods.root), mod.rootPaths)
        assertEquals(TestMods.root.resolve("data.txt"), mod.findPath("data.txt"))
        // A file absent from the mod's roots gives null, not a path.
        assertNull(mod.findPath("none.txt"))
        assertEquals(listOf(TestMods.root), (mod.origin as ModOrigin.File).paths)
        // othermod and thirdmod share one file, so its origin lists both in order, while testmod's
        // own origin is a File holding its root.
        val shared = Loader.getModById("othermod")!!.origin as ModOrigin.MultiModFile
        assertEquals(listOf("othermod", "thirdmod"), shared.mods.map { it.modId })
        // The same bus object TestMods installed, checked by identity.
        assertSame(TestMods.bus, mod.eventBus)
    }
}
