// Stand-in for Minecraft's ClientCommonPacketListener: the client's packet handling common to all phases.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;

public interface ClientCommonPacketListener extends PacketListener {
    void handleCustomPayload(ClientboundCustomPayloadPacket packet);
}
