// Stand-in for Minecraft's ClientPacketListener: the client end of the connection in play, with the client's level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientPacketListener extends ClientCommonPacketListenerImpl implements ClientGamePacketListener {
    private final ClientLevel level;

    public ClientPacketListener(Minecraft minecraft, Connection connection, ClientLevel level) {
        super(minecraft, connection);
        this.level = level;
        connection.setListener(this, level.registryAccess());
    }

    @Override
    public ConnectionProtocol protocol() {
        return ConnectionProtocol.PLAY;
    }

    public ClientLevel getLevel() {
        return level;
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = level.getBlockEntity(packet.pos());
        if (blockEntity != null && blockEntity.getType() == packet.blockEntityType()) {
            // Loads even an empty tag, whereas Minecraft's handler skips loading when the tag is
            // empty.
            blockEntity.loadWithComponents(packet.tag(), level.registryAccess());
        }
    }
}
