// Stand-in for Minecraft's ClientConfigurationPacketListenerImpl: the client end of a connection in its configuration phase.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;

public class ClientConfigurationPacketListenerImpl extends ClientCommonPacketListenerImpl {
    public ClientConfigurationPacketListenerImpl(Minecraft minecraft, Connection connection, RegistryAccess registryAccess) {
        super(minecraft, connection);
        connection.setListener(this, registryAccess);
        minecraft.setConfiguration(this);
    }

    @Override
    public ConnectionProtocol protocol() {
        return ConnectionProtocol.CONFIGURATION;
    }
}
