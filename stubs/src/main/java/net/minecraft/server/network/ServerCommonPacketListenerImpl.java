// Stand-in for Minecraft's ServerCommonPacketListenerImpl: the server end of a player's connection (with NeoForge's send and
// hasChannel); custom payloads go to the loader's handler.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerCommonPacketListener;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;

public abstract class ServerCommonPacketListenerImpl implements ServerCommonPacketListener {
    protected final MinecraftServer server;
    protected final Connection connection;

    protected ServerCommonPacketListenerImpl(MinecraftServer server, Connection connection) {
        this.server = server;
        this.connection = connection;
    }

    @Override
    public PacketFlow flow() {
        return PacketFlow.SERVERBOUND;
    }

    @Override
    public void handleCustomPayload(ServerboundCustomPayloadPacket packet) {
        // Every payload goes to the one static handler on Connection.
        Connection.payloadHandler.accept(this, packet.payload());
    }

    public void send(Packet<?> packet) {
        connection.send(packet);
    }

    public void send(CustomPacketPayload payload) {
        send(new ClientboundCustomPayloadPacket(payload));
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        // Checks only whether the payload type is registered for this protocol and direction, not
        // which channels this client announced, as NeoForge's check does.
        return Connection.hasPayload(protocol(), PacketFlow.CLIENTBOUND, type);
    }

    public Connection getConnection() {
        return connection;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
