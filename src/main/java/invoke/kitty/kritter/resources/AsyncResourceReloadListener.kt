package invoke.kitty.kritter.resources

import invoke.kitty.kritter.utils.coroutines.cachedCoroutineDispatcher
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.future
import net.minecraft.server.packs.resources.PreparableReloadListener
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.util.profiling.ProfilerFiller

/**
 * A resource reload listener that more easily allows asynchronous prepare and apply stages
 */
interface AsyncResourceReloadListener<Preparation> : PreparableReloadListener {
    override fun reload(
        barrier: PreparableReloadListener.PreparationBarrier,
        resourceManager: ResourceManager,
        parallelProfiler: ProfilerFiller,
        syncProfiler: ProfilerFiller,
        parallelExecutor: Executor,
        syncExecutor: Executor
    ): CompletableFuture<Void> {
        val parallelScope = CoroutineScope(parallelExecutor.cachedCoroutineDispatcher)
        val syncScope = CoroutineScope(syncExecutor.cachedCoroutineDispatcher)

        return parallelScope.future {
            load(resourceManager, parallelProfiler)
        }.thenCompose(barrier::wait).thenCompose {
            syncScope.future {
                apply(it, resourceManager, syncProfiler)
                null
            }
        }
    }

    /**
     * Prepare for application of resource reload. This is executed asynchronously.
     * @param resourceManager the manager to access the resources to reload
     * @param profiler a profiler to time the process
     * @return the required data for the application step
     */
    suspend fun load(resourceManager: ResourceManager, profiler: ProfilerFiller): Preparation

    /**
     * Apply the preparation step. This is executed synchronously
     * @param data the data from the preparation step
     * @param resourceManager the manager to access resources to reload
     * @param profiler a profiler to time the process
     */
    suspend fun apply(data: Preparation, resourceManager: ResourceManager, profiler: ProfilerFiller)
}
