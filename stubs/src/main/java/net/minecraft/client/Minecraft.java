// Stand-in for Minecraft's client: run() loads the client resources and reports the client started; stop() reports it
// stopping. The loader stand-ins attach to those points and to the resource reload through the two hook lists.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    public static final List<BiConsumer<Phase, Minecraft>> LIFECYCLE_HOOKS = new CopyOnWriteArrayList<>();
    public static final List<Function<Minecraft, List<PreparableReloadListener>>> RELOAD_LISTENER_HOOKS = new CopyOnWriteArrayList<>();
    private static Minecraft instance;

    private final ResourceManager resourceManager = ResourceManager.of(PackType.CLIENT_RESOURCES, Thread.currentThread().getContextClassLoader());
    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    private ClientPacketListener connection;
    @Nullable
    private ClientConfigurationPacketListenerImpl configuration;
    @Nullable
    private MinecraftServer singleplayerServer;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Reloads resources once, reports the start and returns, whereas Minecraft's run keeps the
     * game loop going until the client closes.
     */
    public void run() {
        List<PreparableReloadListener> listeners = new ArrayList<>();
        RELOAD_LISTENER_HOOKS.forEach(hook -> listeners.addAll(hook.apply(this)));
        PreparableReloadListener.reloadAll(listeners, resourceManager);
        LIFECYCLE_HOOKS.forEach(hook -> hook.accept(Phase.STARTED, this));
    }

    public void stop() {
        LIFECYCLE_HOOKS.forEach(hook -> hook.accept(Phase.STOPPING, this));
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    /**
     * Stand-in host: the connection in its configuration phase, until the play connection replaces it.
     */
    @Nullable
    public ClientConfigurationPacketListenerImpl getConfiguration() {
        return configuration;
    }

    public void setConfiguration(@Nullable ClientConfigurationPacketListenerImpl configuration) {
        this.configuration = configuration;
    }

    public void setConnection(@Nullable ClientPacketListener connection) {
        this.connection = connection;
        this.configuration = null;
        this.level = connection == null ? null : connection.getLevel();
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(@Nullable MinecraftServer server) {
        this.singleplayerServer = server;
    }

    public enum Phase {
        STARTED, STOPPING
    }
}
