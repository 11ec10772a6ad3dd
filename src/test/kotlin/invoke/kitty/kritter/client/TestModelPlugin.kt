package invoke.kitty.kritter.platform.testmod

import invoke.kitty.kritter.client.TestModel
import invoke.kitty.kritter.client.model.ModelLoadingContext
import invoke.kitty.kritter.client.model.ModelLoadingPlugin
import net.minecraft.resources.ResourceLocation

/** The test mod's `model-loading-plugin` entrypoint (in the test mod's package, which TestMods loads it from). */
object TestModelPlugin : ModelLoadingPlugin {
    override fun ModelLoadingContext.onInitializePlugin() {
        addModel(ResourceLocation.fromNamespaceAndPath("testmod", "extra"))
        resolveModels.calls { _, id -> if (id.path.endsWith("gem")) TestModel(1) else null }
        modifyModelsOnLoad.calls { _, model -> if (model is TestModel) model.copy(size = model.size * 10) else model }
    }
}
