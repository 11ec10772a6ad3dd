/*
 * Builds the plugin list for a resource reload: direct plugins pass through as they are, and each
 * preparable plugin's prepare step runs as a coroutine on the given executor, with its result
 * wrapped in a plugin that passes it to onInitializePlugin.
 */
package invoke.kitty.kritter.client.model.impl

import invoke.kitty.kritter.client.model.ModelLoadingPlugin
import invoke.kitty.kritter.client.model.PreparableModelLoadingPlugin
import invoke.kitty.kritter.utils.coroutines.cachedCoroutineDispatcher
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.future.future
import net.minecraft.server.packs.resources.ResourceManager

internal fun loadPlugins(executor: Executor, resourceManager: ResourceManager): CompletableFuture<List<ModelLoadingPlugin>> {
    val directPlugins = ModelLoadingPlugin.Registry.DIRECT_PLUGINS
    val preparablePlugins = PreparableModelLoadingPlugin.Registry.PREPARABLE_PLUGINS

    // With nothing to prepare, the direct list comes back in an already completed future and no
    // coroutine scope is created.
    if (preparablePlugins.isEmpty()) {
        return CompletableFuture.completedFuture(directPlugins)
    }

    val loadingScope = CoroutineScope(executor.cachedCoroutineDispatcher)

    return synchronized(preparablePlugins) {
        preparablePlugins
            .map { plugin -> doPrepare(plugin, loadingScope, resourceManager) }
    }.let {
        loadingScope.future {
            // Prepared plugins follow the direct ones in registration order, since awaitAll keeps
            // list order; a failing prepare makes the whole future complete exceptionally.
            directPlugins + it.awaitAll()
        }
    }
}

private fun <T> doPrepare(plugin: PreparableModelLoadingPlugin<T>, scope: CoroutineScope, resourceManager: ResourceManager): Deferred<ModelLoadingPlugin> =
    scope.async {
        val data = plugin.prepare(resourceManager)
        ModelLoadingPlugin {
            with(plugin) { onInitializePlugin(data) }
        }
    }
