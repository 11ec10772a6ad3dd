/*
 * Registers client model loading plugins at startup: entrypoints under each of the two keys are
 * resolved against the arguments expected for their plugin type and then registered. A plugin that
 * fails to resolve or register is logged with its mod id and skipped, so the rest still load.
 */
package invoke.kitty.kritter.client.platform

import invoke.kitty.kritter.Kritter
import invoke.kitty.kritter.client.model.ModelLoadingPlugin
import invoke.kitty.kritter.client.model.PreparableModelLoadingPlugin
import invoke.kitty.kritter.platform.Platform
import invoke.kitty.kritter.platform.entrypoint.getExpectedArguments
import invoke.kitty.kritter.platform.entrypoint.resolveEntrypointBasedOnArguments
import invoke.kitty.kritter.utils.UnsafeOnServer
import kotlin.reflect.typeOf

@UnsafeOnServer
internal fun initClient() {
    val registry = ModelLoadingPlugin.Registry
    val mlpArgs = getExpectedArguments(typeOf<ModelLoadingPlugin>())

    Platform.getEntrypoints("model-loading-plugin", ModelLoadingPlugin::class.java).forEach {
        // mapCatching also turns an exception thrown by register into a failure, so it is logged
        // the same way as a resolution failure.
        it.resolveEntrypointBasedOnArguments(mlpArgs)
            .mapCatching(registry::register)
            .onFailure { e -> Kritter.LOGGER.error("Error loading model loading plugin for mod '${it.definingMod.modId}'", e) }
    }

    val pmlpArgs = getExpectedArguments(typeOf<PreparableModelLoadingPlugin<*>>())

    Platform.getEntrypoints("model-loading-plugin-preparable", PreparableModelLoadingPlugin::class.java).forEach {
        it.resolveEntrypointBasedOnArguments(pmlpArgs)
            .mapCatching { PreparableModelLoadingPlugin.register(it) }
            .onFailure { e -> Kritter.LOGGER.error("Error loading model loading plugin for mod '${it.definingMod.modId}'", e) }
    }
}
