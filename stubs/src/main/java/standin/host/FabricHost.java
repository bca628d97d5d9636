// Stand-in host, Fabric side: runs the mods' entrypoints and fires Fabric API's events at the game's lifecycle points.
package standin.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.network.Connection;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;

import org.slf4j.LoggerFactory;

final class FabricHost {
    static void boot(boolean client) {
        Bootstrap.bootStrap();
        Connection.payloadHandler = (listener, payload) -> {
            boolean received = listener instanceof ServerGamePacketListenerImpl game ? ServerPlayNetworking.receive(game, payload)
                    : listener instanceof ServerConfigurationPacketListenerImpl configuration ? ServerConfigurationNetworking.receive(configuration, payload)
                    : listener instanceof ClientPacketListener game ? ClientPlayNetworking.receive(game, payload)
                    : ClientConfigurationNetworking.receive((ClientConfigurationPacketListenerImpl) listener, payload);
            if (!received) {
                throw new IllegalStateException("No receiver for payload " + payload.type().id());
            }
        };
        MinecraftServer.LIFECYCLE_HOOKS.add((phase, server) -> {
            LoggerFactory.getLogger("FabricLoader").info("Server phase {}", phase);
            switch (phase) {
                case ABOUT_TO_START -> ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
                case STARTED -> ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
                case STOPPING -> ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
                case STOPPED -> ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
            }
        });
        MinecraftServer.RELOAD_LISTENER_HOOKS.add(server -> new ArrayList<>(ResourceManagerHelper.get(PackType.SERVER_DATA).getListeners()));
        ServerConfigurationPacketListenerImpl.CONFIGURATION_HOOKS.add(listener ->
                ServerConfigurationConnectionEvents.CONFIGURE.invoker().onSendConfiguration(listener, listener.getServer()));
        if (client) {
            Minecraft.LIFECYCLE_HOOKS.add((phase, minecraft) -> {
                LoggerFactory.getLogger("FabricLoader").info("Client phase {}", phase);
                switch (phase) {
                    case STARTED -> ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(minecraft);
                    case STOPPING -> ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(minecraft);
                }
            });
            Minecraft.RELOAD_LISTENER_HOOKS.add(minecraft -> {
                List<PreparableReloadListener> listeners = new ArrayList<>(ResourceManagerHelper.get(PackType.CLIENT_RESOURCES).getListeners());
                // The shader listener ignores the barrier and both executors and registers the
                // core shaders at once on the calling thread, while Minecraft's own reload
                // listeners wait on the barrier between their preparation and apply stages and run
                // on the executors they are given.
                listeners.add((barrier, manager, backgroundExecutor, gameExecutor) -> {
                    try {
                        CoreShaderRegistrationCallback.EVENT.invoker().registerShaders((id, format, loadCallback) -> {
                            ShaderInstance shader = new ShaderInstance(manager, id, format);
                            GameRenderer.addShader(shader);
                            loadCallback.accept(shader);
                        });
                    } catch (IOException e) {
                        throw new UncheckedIOException("Couldn't load the core shaders", e);
                    }
                    return CompletableFuture.completedFuture(null);
                });
                return listeners;
            });
        }
        FabricLoaderImpl.INSTANCE.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        if (client) {
            FabricLoaderImpl.INSTANCE.invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        } else {
            FabricLoaderImpl.INSTANCE.invokeEntrypoints("server", DedicatedServerModInitializer.class, DedicatedServerModInitializer::onInitializeServer);
        }
    }

    private FabricHost() {
    }
}
