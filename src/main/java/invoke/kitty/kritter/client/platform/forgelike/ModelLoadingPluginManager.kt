/*
 * Gives callers a static entry point for asynchronous model-plugin loading and a shared slot for a
 * plugin list. loadPlugins only delegates to the implementation helper and returns its future.
 */
package invoke.kitty.kritter.client.platform.forgelike

import invoke.kitty.kritter.KritterInternal
import invoke.kitty.kritter.client.model.ModelLoadingPlugin
import net.minecraft.server.packs.resources.ResourceManager
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@KritterInternal
@ApiStatus.Internal
object ModelLoadingPluginManager {
    @Suppress("UNUSED")
    @JvmStatic
    fun loadPlugins(executor: Executor, resourceManager: ResourceManager): CompletableFuture<List<ModelLoadingPlugin>> =
        // Qualified so the call reaches the top-level helper rather than this member
        invoke.kitty.kritter.client.model.impl.loadPlugins(executor, resourceManager)

    /**
     * Holds null until a list is stored, because nothing shown here sets it.
     */
    @JvmField
    val loadedPlugins = AtomicReference<List<ModelLoadingPlugin>>()
}
