// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

import java.util.concurrent.CompletableFuture;

public abstract class ParallelDispatchEvent extends Event {
    // NeoForge runs the queued work on the main thread once the event is done; the stand-in runs it at once.
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
