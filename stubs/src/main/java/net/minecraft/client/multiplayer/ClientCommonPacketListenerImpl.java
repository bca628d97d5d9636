// Stand-in for Minecraft's ClientCommonPacketListenerImpl: the client end of the connection (with NeoForge's send and
// hasChannel); custom payloads go to the loader's handler.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientCommonPacketListener;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public abstract class ClientCommonPacketListenerImpl implements ClientCommonPacketListener {
    protected final Minecraft minecraft;
    protected final Connection connection;

    protected ClientCommonPacketListenerImpl(Minecraft minecraft, Connection connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public PacketFlow flow() {
        return PacketFlow.CLIENTBOUND;
    }

    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        Connection.payloadHandler.accept(this, packet.payload());
    }

    public void send(Packet<?> packet) {
        connection.send(packet);
    }

    public void send(CustomPacketPayload payload) {
        send(new ServerboundCustomPayloadPacket(payload));
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        // Checks only this process's registry of serverbound payloads, whereas NeoForge checks the
        // channels negotiated with the other side of the connection.
        return Connection.hasPayload(protocol(), PacketFlow.SERVERBOUND, type);
    }

    public Connection getConnection() {
        return connection;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }
}
