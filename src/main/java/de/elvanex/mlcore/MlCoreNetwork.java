/*
 * Sets up the mod's packet channel and exposes it through one shared instance. bootstrap registers
 * the three payloads of the data-type sync exchange: one goes client to server and two go server
 * to client. Each is registered with its type id, class, stream codec and handler. Every send
 * method passes its arguments unchanged to the wrapped Network. Callers reach it only through
 * NETWORK, because the constructor is private.
 */
package de.elvanex.mlcore;

import de.elvanex.mlcore.data.sync.packet.ClientboundDataTypeSyncPayload;
import de.elvanex.mlcore.data.sync.packet.ClientboundResquestAcceptedDataTypePayload;
import de.elvanex.mlcore.data.sync.packet.ServerboundAcceptedDataTypePayload;
import de.elvanex.mlcore.network.Network;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class MlCoreNetwork {
    /**
     * The only instance; the private constructor keeps other code from creating a second channel
     * object.
     */
    public static final MlCoreNetwork NETWORK = new MlCoreNetwork();

    private final Network network;

    private MlCoreNetwork() {
        // All payloads below are registered on this single network, which is created under the
        // "mlcore" name.
        this.network = Network.create("mlcore");
    }

    public void bootstrap() {
        // The accepted-types reply travels client to server during the play phase, like the
        // request it answers.
        this.network
                .addServerboundPlay(
                        ServerboundAcceptedDataTypePayload.TYPE,
                        ServerboundAcceptedDataTypePayload.class,
                        ServerboundAcceptedDataTypePayload.CODEC,
                        ServerboundAcceptedDataTypePayload::handle
                );
        // Carries the list of data-type changes from server to client; its handler applies them to
        // the receiving player's level.
        this.network
                .addClientboundPlay(ClientboundDataTypeSyncPayload.TYPE,
                        ClientboundDataTypeSyncPayload.class,
                        ClientboundDataTypeSyncPayload.CODEC,
                        ClientboundDataTypeSyncPayload::handle
                );
        // Asks the client which data types it accepts; the client's handler answers with the
        // serverbound payload registered above.
        this.network
                .addClientboundPlay(
                        ClientboundResquestAcceptedDataTypePayload.TYPE,
                        ClientboundResquestAcceptedDataTypePayload.class,
                        ClientboundResquestAcceptedDataTypePayload.CODEC,
                        ClientboundResquestAcceptedDataTypePayload::handle
                );
    }

    public <MSG extends CustomPacketPayload> void sendToServer(MSG packet) {
        this.network.sendToServer(packet);
    }

    public <MSG extends CustomPacketPayload> void sendToPlayersInRange(
            Level level, BlockPos blockPos, double range, MSG packet) {
        this.network.sendToPlayersInRange(level, blockPos, range, packet);
    }

    public <MSG extends CustomPacketPayload> void sendToPlayersInLevel(
            Level level, MSG packet) {
        this.network.sendToPlayersInLevel(level, packet);
    }

    public <MSG extends CustomPacketPayload> void sendToAllPlayers(
            MinecraftServer server, MSG packet) {
        this.network.sendToAllPlayers(server, packet);
    }

    public <MSG extends CustomPacketPayload> void sendToPlayers(
            Collection<? extends Player> players, MSG packet) {
        this.network.sendToPlayers(players, packet);
    }

    /**
     * Unlike the other send methods, this one takes the packet first, then the level and position,
     * and forwards them in that same order.
     */
    public <MSG extends CustomPacketPayload> void sendToAllLoadedPlayers(MSG packet, Level level, BlockPos pos){
        this.network.sendToAllLoadedPlayers(packet,level,pos);
    }

    public <MSG extends CustomPacketPayload> void sendToPlayer(Player player,
        MSG packet
    ) {
        this.network.sendToPlayer(player, packet);
    }
}
