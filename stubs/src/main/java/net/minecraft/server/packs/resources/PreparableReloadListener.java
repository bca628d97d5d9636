// Stand-in for Minecraft's PreparableReloadListener: reloads its data from the resources when the game reloads them.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager, Executor backgroundExecutor, Executor gameExecutor);

    /**
     * Runs a reload: every listener prepares, then all apply. The stand-in runs both on the calling thread.
     */
    static void reloadAll(List<? extends PreparableReloadListener> listeners, ResourceManager manager) {
        PreparationBarrier barrier = CompletableFuture::completedFuture;
        Executor direct = Runnable::run;
        CompletableFuture.allOf(listeners.stream().map(listener -> listener.reload(barrier, manager, direct, direct)).toArray(CompletableFuture[]::new)).join();
    }

    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }
}
