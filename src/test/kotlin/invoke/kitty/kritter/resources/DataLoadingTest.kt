/*
 * Checks two resource-loading pieces against real input. The recipe test expects one
 * kotlinx-serializable recipe to round-trip through both the map codec and the stream codec that
 * KRecipeSerializer gives. The loader test writes JSON files into a temporary folder and runs a
 * full reload on them. That reload uses a barrier that completes at once and an executor that runs
 * each task on the calling thread. It then captures the map that apply receives and compares it
 * with the expected ids and values.
 */
package invoke.kitty.kritter.resources

import com.google.gson.JsonParser
import com.mojang.serialization.Dynamic
import com.mojang.serialization.JsonOps
import invoke.kitty.kritter.recipes.KRecipeSerializer
import io.netty.buffer.Unpooled
import kotlinx.serialization.Serializable
import net.minecraft.core.RegistryAccess
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.PreparableReloadListener
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.util.profiling.InactiveProfiler
import net.minecraft.util.profiling.ProfilerFiller
import net.minecraft.world.item.crafting.Recipe
import net.minecraft.world.item.crafting.RecipeInput
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.BufferedReader
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

@Serializable
data class Thing(val name: String, val weight: Int)

/**
 * The test builds this with count 2, not the default 1, so the expected JSON lists all three
 * fields.
 */
@Serializable
data class MixingRecipe(val input: String, val output: String, val count: Int = 1) : Recipe<RecipeInput>

/** Recipes and data files through the codecs the serialization layer makes. */
class DataLoadingTest {
    @Test
    fun `KRecipeSerializer gives a map codec and a stream codec for a recipe class`() {
        val serializer = KRecipeSerializer<MixingRecipe>()
        val recipe = MixingRecipe("kritter:a", "kritter:b", 2)

        // codec() gives a MapCodec, and its own codec() wraps that as a plain Codec, so
        // encodeStart yields a whole JSON object.
        val json = serializer.codec().codec().encodeStart(JsonOps.INSTANCE, recipe).getOrThrow()
        // Parsed JsonElements are compared rather than strings, so key order and spacing in the
        // expected text do not matter.
        assertEquals(JsonParser.parseString("""{"input":"kritter:a","output":"kritter:b","count":2}"""), json)
        assertEquals(recipe, serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow())

        // The buffer carries an empty registry access, and the recipe's fields are only strings
        // and an int.
        val buf = RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY)
        serializer.streamCodec().encode(buf, recipe)
        // Decoding reads the same buffer from its start, so it sees exactly the bytes just
        // written.
        assertEquals(recipe, serializer.streamCodec().decode(buf))
    }

    @Test
    fun `CodecDataLoader names a file in a subfolder by its path and skips other files`(@TempDir root: Path) {
        val dir = Files.createDirectories(root.resolve("kritter/things/sub"))
        // With this layout, kritter/things/a.json should become kritter:a and
        // kritter/things/sub/b.json should become kritter:sub/b: the first folder is the
        // namespace, and the things folder and the .json ending are dropped.
        Files.writeString(dir.parent.resolve("a.json"), """{"name":"anvil","weight":9}""")
        Files.writeString(dir.resolve("b.json"), """{"name":"bell","weight":2}""")
        // A file without the .json ending must not appear in the loaded map.
        Files.writeString(dir.parent.resolve("notes.txt"), "not data")
        // This stays null unless apply runs, so a reload that never reaches apply fails the final
        // assertion.
        var loaded: Map<ResourceLocation, Thing>? = null
        val loader = object : CodecDataLoader<Thing>(Thing.serializer(), "things") {
            // read is the loader's hook for parsing one file; here it parses the text as JSON and
            // wraps it in a Dynamic over JsonOps.
            override fun read(reader: BufferedReader): Dynamic<*> = Dynamic(JsonOps.INSTANCE, JsonParser.parseReader(reader))
            override suspend fun apply(data: Map<ResourceLocation, Thing>, resourceManager: ResourceManager, profiler: ProfilerFiller) {
                loaded = data
            }
        }
        // The barrier hands back an already completed future, so the apply stage does not wait for
        // any other listener.
        val barrier = object : PreparableReloadListener.PreparationBarrier {
            override fun <T> wait(value: T): CompletableFuture<T> = CompletableFuture.completedFuture(value)
        }
        // One same-thread executor serves as both the background and the game executor, so all
        // reload work runs inline and join() returns only after loaded is set.
        val direct = Executor { it.run() }
        loader.reload(barrier, ResourceManager.fromFolders(root), InactiveProfiler.INSTANCE, InactiveProfiler.INSTANCE, direct, direct).join()

        assertEquals(
            mapOf(ResourceLocation.parse("kritter:a") to Thing("anvil", 9), ResourceLocation.parse("kritter:sub/b") to Thing("bell", 2)),
            loaded
        )
    }
}
