package invoke.kitty.kritter.client

import com.google.gson.JsonParser
import com.mojang.serialization.Codec
import com.mojang.serialization.JsonOps
import invoke.kitty.kritter.client.model.ModelLoadingContext
import invoke.kitty.kritter.client.model.PreparableModelLoadingPlugin
import invoke.kitty.kritter.client.model.REGISTERED_LOADERS
import invoke.kitty.kritter.client.model.registerModelDecoder
import invoke.kitty.kritter.client.platform.forgelike.ModelLoadingContextImpl
import invoke.kitty.kritter.client.platform.forgelike.ModelLoadingPluginManager
import invoke.kitty.kritter.client.platform.initClient
import invoke.kitty.kritter.platform.TestMods
import invoke.kitty.kritter.utils.dfu.throwOnFailure
import net.minecraft.client.renderer.texture.TextureAtlasSprite
import net.minecraft.client.resources.model.BakedModel
import net.minecraft.client.resources.model.Material
import net.minecraft.client.resources.model.ModelBaker
import net.minecraft.client.resources.model.ModelBakery
import net.minecraft.client.resources.model.ModelState
import net.minecraft.client.resources.model.UnbakedModel
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.util.profiling.InactiveProfiler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.function.Function

/** An unbaked model with one value, as a custom loader or a plugin makes it. */
data class TestModel(val size: Int) : UnbakedModel {
    override fun getDependencies(): Collection<ResourceLocation> = emptyList()
    override fun resolveParents(resolver: Function<ResourceLocation, UnbakedModel>) {}
    override fun bake(baker: ModelBaker, spriteGetter: Function<Material, TextureAtlasSprite>, state: ModelState): BakedModel? = null
}

class ModelLoadingTest {
    @Test
    fun `a plugin from its entrypoint is loaded and its callbacks run in a model load`() {
        TestMods.install()
        PreparableModelLoadingPlugin.register(object : PreparableModelLoadingPlugin<Int> {
            override suspend fun prepare(manager: ResourceManager) = 5
            override fun ModelLoadingContext.onInitializePlugin(data: Int) {
                modifyModelsOnLoad.calls { _, model -> if (model is TestModel) model.copy(size = model.size + data) else model }
            }
        })
        initClient()
        ModelLoadingPluginManager.loadedPlugins.set(ModelLoadingPluginManager.loadPlugins(Runnable::run, ResourceManager.Empty.INSTANCE).join())
        val context = ModelLoadingContextImpl(ModelBakery(InactiveProfiler.INSTANCE, emptyMap()))
        context.initializePlugins()

        val gem = ResourceLocation.fromNamespaceAndPath("testmod", "block/gem")
        assertEquals(TestModel(1), context.dispatchResolveModel(gem))
        assertNull(context.dispatchResolveModel(ResourceLocation.fromNamespaceAndPath("testmod", "block/other")))
        assertEquals(TestModel(15), context.dispatchModifyOnLoad(gem, TestModel(1)))
        assertEquals(listOf(ResourceLocation.fromNamespaceAndPath("testmod", "extra")), context.additionalModels)
    }

    @Test
    fun `a custom loader decodes a model that names it`() {
        val id = ResourceLocation.fromNamespaceAndPath("kritter_test", "box")
        val decoder = Codec.INT.fieldOf("size").xmap(::TestModel, TestModel::size)
        registerModelDecoder(id, decoder)
        assertThrows<IllegalArgumentException> { registerModelDecoder(id, decoder) }

        // what BlockModelDeserializerMixin does with a model json
        val json = JsonParser.parseString("""{"loader": "kritter_test:box", "size": 3}""").asJsonObject
        val loader = REGISTERED_LOADERS[ResourceLocation.tryParse(json.get("loader").asString)]!!
        assertEquals(TestModel(3), loader.compressedDecode(JsonOps.INSTANCE, json).throwOnFailure(::IllegalArgumentException))
    }
}
