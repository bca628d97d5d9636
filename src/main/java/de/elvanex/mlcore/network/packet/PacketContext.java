package de.elvanex.mlcore.network.packet;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/**
 * Callback run on the receiving side; player, common listener and server may be null on the
 * client, so check them before use.
 */
@FunctionalInterface
public interface PacketContext {

    /**
     * Method executed in the receiving side.
     *
     * @param pPlayer         Player sending the packet, null if module is in the client side
     * @param pPacketSender   Packet sender
     * @param pCommonListener Common packet Listener, may be null if at client side
     * @param pServer         Minecraft server running, null on a client that does not host it
     */
    void apply(@Nullable Player pPlayer, PacketSender pPacketSender, @Nullable ServerCommonPacketListenerImpl pCommonListener, @Nullable MinecraftServer pServer);

}
