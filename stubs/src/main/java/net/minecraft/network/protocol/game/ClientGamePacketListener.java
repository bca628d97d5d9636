// Stand-in for Minecraft's ClientGamePacketListener: the client's play-phase packet handling.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ClientCommonPacketListener;

public interface ClientGamePacketListener extends ClientCommonPacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
