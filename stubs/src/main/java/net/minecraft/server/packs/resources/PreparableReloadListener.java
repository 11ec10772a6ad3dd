// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Reloads something from resources in two steps: prepare in the background, wait at the barrier for every other
 * listener, then apply on the game thread.
 */
public interface PreparableReloadListener {
    CompletableFuture<Void> reload(
            PreparableReloadListener.PreparationBarrier barrier,
            ResourceManager resourceManager,
            ProfilerFiller preparationsProfiler,
            ProfilerFiller reloadProfiler,
            Executor backgroundExecutor,
            Executor gameExecutor
    );

    default String getName() {
        return getClass().getSimpleName();
    }

    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }
}
