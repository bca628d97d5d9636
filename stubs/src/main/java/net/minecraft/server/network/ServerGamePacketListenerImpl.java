// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server end of a player's connection in play.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl extends ServerCommonPacketListenerImpl {
    public final ServerPlayer player;

    /**
     * Unlike Minecraft's constructor, this takes no CommonListenerCookie, so no client information
     * arrives.
     */
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        super(server, connection);
        this.player = player;
        player.connection = this;
        connection.setListener(this, server.registryAccess());
    }

    @Override
    public ConnectionProtocol protocol() {
        return ConnectionProtocol.PLAY;
    }
}
