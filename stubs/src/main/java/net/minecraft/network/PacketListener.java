// Stand-in for Minecraft's PacketListener: handles the packets arriving on a connection in one phase.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public interface PacketListener {
    PacketFlow flow();

    ConnectionProtocol protocol();
}
