package de.elvanex.mlcore.platform;

import de.elvanex.mlcore.util.IdentifiablePreparableResourceListener;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Hands a mod's reload listener to Fabric API, which takes its own listener type. The id, the
 * dependencies and the reload itself are the mod's listener's.
 */
public record FabricReloadListener(IdentifiablePreparableResourceListener listener) implements IdentifiableResourceReloadListener {

    @Override
    public ResourceLocation getFabricId() {
        return listener.getFabricId();
    }

    @Override
    public Collection<ResourceLocation> getFabricDependencies() {
        return listener.getFabricDependencies();
    }

    @Override
    public CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager, Executor backgroundExecutor, Executor gameExecutor) {
        return listener.reload(barrier, manager, backgroundExecutor, gameExecutor);
    }
}
