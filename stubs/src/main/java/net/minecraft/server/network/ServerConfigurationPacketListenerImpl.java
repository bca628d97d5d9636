// Stand-in for Minecraft's ServerConfigurationPacketListenerImpl: the server end of a connection in its configuration phase.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.server.MinecraftServer;

public class ServerConfigurationPacketListenerImpl extends ServerCommonPacketListenerImpl {
    public ServerConfigurationPacketListenerImpl(MinecraftServer server, Connection connection) {
        super(server, connection);
        connection.setListener(this, server.registryAccess());
    }

    @Override
    public ConnectionProtocol protocol() {
        return ConnectionProtocol.CONFIGURATION;
    }
}
