/*
 * Checks that registerModelDecoder rejects a second registration under an id it already holds,
 * throwing IllegalArgumentException.
 */
package invoke.kitty.kritter.client

import com.mojang.serialization.MapCodec
import invoke.kitty.kritter.client.model.registerModelDecoder
import net.minecraft.client.renderer.block.model.BlockModel
import net.minecraft.resources.ResourceLocation
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** Custom model loaders; the example module's client start runs them in a model load. */
class ModelLoadingTest {
    @Test
    fun `a custom loader id is registered once`() {
        val id = ResourceLocation.fromNamespaceAndPath("kritter_test", "box")
        // A unit MapCodec always yields this one BlockModel, parsed from an empty JSON object;
        // only the id matters to the test.
        val decoder = MapCodec.unit(BlockModel.fromStream("{}".reader()))
        registerModelDecoder(id, decoder)
        assertThrows<IllegalArgumentException> { registerModelDecoder(id, decoder) }
    }
}
