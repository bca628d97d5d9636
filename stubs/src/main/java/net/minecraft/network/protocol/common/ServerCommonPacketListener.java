// Stand-in for Minecraft's ServerCommonPacketListener: the server's packet handling common to all phases.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;

public interface ServerCommonPacketListener extends PacketListener {
    void handleCustomPayload(ServerboundCustomPayloadPacket packet);
}
