/*
 * Starts a client, checks the example mod's model plugin lines printed between load complete and
 * the first resource reload, then plays a session with stderr captured. It checks the data
 * loaders, the recipe, the item tag and the particle provider against the running server and
 * client.
 */
package invoke.kitty.example.host

import invoke.kitty.example.mod.ExampleContent
import invoke.kitty.example.mod.GemCuttingRecipe
import invoke.kitty.example.mod.Sparkle
import invoke.kitty.kritter.utils.extensions.contains
import net.minecraft.client.Minecraft
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.neoforged.api.distmarker.Dist
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path

/** The client's resource reload and the server's data reload, with the example mod's models, data, recipe, tag and particle. */
class ReloadsTest {
    /**
     * Builds an id in the "examplemod" namespace.
     */
    private fun id(path: String) = ResourceLocation.fromNamespaceAndPath("examplemod", path)

    @Test
    fun `the reloads run the model plugin, the data loaders, recipes and tags, and the particle provider is registered`(@TempDir gameDir: Path) {
        val host = host(gameDir, Dist.CLIENT)
        val start = printed { host.start() }

        // the plugin from its entrypoint: resolve, on-load (a custom loader's model as itself), block states, before and after bake
        val load = start.subList(start.indexOf("[host] posting FMLLoadCompleteEvent to the mod buses") + 1, start.indexOfFirst { it.startsWith("[host] resource reload") })
        assertEquals(listOf("model plugin initialized", "loaded a gem model with 8 facets", "resolved examplemod:item/gem_halo",
            "loaded a gem model with 1 facets", "baking examplemod:gem_block# (12 facets)", "baked examplemod:gem_block#"), load.map { it.removePrefix("[examplemod] ") })

        // Stderr is captured because the gem kind that fails to load is reported there, not on
        // stdout.
        val err = System.err
        val log = ByteArrayOutputStream()
        System.setErr(PrintStream(log, true))
        // Restores stderr even if the session throws.
        val session = try { printed { host.playSession() } } finally { System.setErr(err) }

        assertTrue("[examplemod] gem kinds: [Ruby]" in session, "$session")
        // The cracked kind fails and is logged, which is why only Ruby is listed above.
        assertTrue("Failed to load examplemod:cracked from file examplemod:gem_kinds/cracked.json" in log.toString(), "$log")
        assertEquals(GemCuttingRecipe("examplemod:gem", "examplemod:gem", 2), host.server.recipeManager.byKey(id("polished_gem")).get().value())
        val gems = TagKey.create(Registries.ITEM, id("gems"))
        // The gem is in the "gems" item tag while the gem block's item is not.
        assertTrue(ExampleContent.GEM.get() in gems)
        assertFalse(ExampleContent.GEM_BLOCK.get().asItem() in gems)
        // the particle's provider, registered at RegisterParticleProvidersEvent, makes its particles in the joined level
        assertInstanceOf(Sparkle::class.java, Minecraft.getInstance().particleEngine.createParticle(ExampleContent.SPARKLE.get(), 0.0, 0.0, 0.0, 0.0, 0.0, 0.0))
    }
}
