// Stand-in for Minecraft's ServerConfigurationPacketListenerImpl: the server end of a connection in its configuration phase.
package net.minecraft.server.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.server.MinecraftServer;

public class ServerConfigurationPacketListenerImpl extends ServerCommonPacketListenerImpl implements ServerConfigurationPacketListener {
    /**
     * Stand-in host: what the loader runs when a connection enters its configuration phase.
     */
    public static final List<Consumer<ServerConfigurationPacketListenerImpl>> CONFIGURATION_HOOKS = new CopyOnWriteArrayList<>();

    public ServerConfigurationPacketListenerImpl(MinecraftServer server, Connection connection) {
        super(server, connection);
        connection.setListener(this, server.registryAccess());
    }

    public void startConfiguration() {
        CONFIGURATION_HOOKS.forEach(hook -> hook.accept(this));
    }

    @Override
    public ConnectionProtocol protocol() {
        return ConnectionProtocol.CONFIGURATION;
    }
}
