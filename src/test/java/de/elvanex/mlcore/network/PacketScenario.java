/*
 * Both scenarios boot the host for the calling test class, start a server and join players, then
 * inspect TestPackets.RECEIVED, a list of lines recorded as packets arrive. The first checks the
 * order and context of packets sent during configuration and play. It then uses received to clear
 * that list, run one send helper and reduce the lines to player names. The second checks that send
 * helpers throw PacketRegistryException for a packet sent the wrong way or of an unregistered
 * type, and that registering a type again throws the same exception.
 */
package de.elvanex.mlcore.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;
import de.elvanex.mltest.TestPackets;
import de.elvanex.mltest.TestPackets.Note;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

import standin.host.GameSession;

/**
 * The packet scenario, played the same on each loader's channel: the test mod's packets travel encoded between a dedicated
 * server and the clients of two players, one at the spawn and one far away.
 */
abstract class PacketScenario {
    /**
     * @param sendInConfiguration how the joining client sends a packet while it is being configured
     */
    void packetsTravelBothWaysAndEachSendHelperReachesItsPlayers(Class<?> testClass, BiConsumer<GameSession.Join, Note> sendInConfiguration) {
        GameSession session = TestHost.boot(testClass);
        MinecraftServer server = session.startServer();
        TestPackets packets = TestMod.packets;

        GameSession.Join joinA = session.beginJoin("A");
        // The server sends WELCOME while A configures; the client handles it, so its line shows no
        // player or listener and server=false.
        joinA.serverListener().send(new Note(TestPackets.WELCOME, "welcome"));
        // The loader-specific callback sends HELLO, which the server handles on its configuration
        // listener before any player exists.
        sendInConfiguration.accept(joinA, new Note(TestPackets.HELLO, "hello"));
        ServerPlayer a = joinA.finish();
        // PING is sent after finish, so the server handles it with A's ServerPlayer on the game
        // listener; the following "pong re ping" line shows the client receiving a pong that
        // answers it.
        packets.sendToServer(new Note(TestPackets.PING, "ping"));
        // The lines must appear in this exact order: welcome, hello, ping, then the pong.
        assertEquals(List.of(
                "welcome welcome player=null listener=null server=false",
                "hello hello player=null listener=ServerConfigurationPacketListenerImpl server=true",
                "ping ping player=A/ServerPlayer listener=ServerGamePacketListenerImpl server=true",
                "pong re ping player=A/LocalPlayer listener=null server=false"), TestPackets.RECEIVED);

        ServerPlayer b = session.beginJoin("B").finish();
        // B is moved about 1000 blocks away: outside the 10-block radius and chunk 0,0 used below,
        // but still in the overworld.
        b.setPos(1000.5, 64.0, 1000.5);
        ServerLevel overworld = server.overworld();
        // Each line names the players whose clients got the pong, e.g. only A for a send to A, and
        // both for the whole dimension or server.
        assertEquals(List.of("A"), received(() -> packets.sendToPlayer(a, pong())));
        assertEquals(List.of("A"), received(() -> packets.sendToPlayerNearby(overworld, a.blockPosition(), 10, pong())));
        assertEquals(List.of("A"), received(() -> packets.sendToPlayersInChunk(overworld, new ChunkPos(0, 0), pong())));
        assertEquals(List.of("A", "B"), received(() -> packets.sendToPlayersAtDimension(overworld, pong())));
        assertEquals(List.of("A", "B"), received(() -> packets.sendToAllPlayers(server, pong())));
        assertEquals(List.of("B"), received(() -> packets.sendToPlayers(List.of(b), pong())));
        // No player is in the Nether, so no client receives anything.
        assertEquals(List.of(), received(() -> packets.sendToPlayersAtDimension(server.getLevel(net.minecraft.world.level.Level.NETHER), pong())));
    }

    void unknownDuplicatedAndWrongWayPacketsAreRefused(Class<?> testClass) {
        GameSession session = TestHost.boot(testClass);
        session.startServer();
        ServerPlayer player = session.beginJoin("A").finish();
        TestPackets packets = TestMod.packets;
        assertThrows(PacketRegistryException.class, () -> packets.sendToServer(new Note(TestPackets.PONG, "wrong way")));
        // PING is a client-to-server packet, so sending it to a player is refused and the message
        // names the S2C direction.
        assertTrue(assertThrows(PacketRegistryException.class, () -> packets.sendToPlayer(player, new Note(TestPackets.PING, "wrong way"))).getMessage().contains("(S2C)"));
        CustomPacketPayload.Type<Note> unknown = new CustomPacketPayload.Type<>(TestMod.id("unknown"));
        assertThrows(PacketRegistryException.class, () -> packets.sendToServer(new Note(unknown, "unknown")));
        assertThrows(PacketRegistryException.class, () -> packets.sendToPlayer(player, new Note(unknown, "unknown")));
        // PING is already registered, so registering it again throws.
        assertThrows(PacketRegistryException.class, () -> packets.register(TestPackets.PING));
    }

    private static Note pong() {
        return new Note(TestPackets.PONG, "to");
    }

    /**
     * The players whose client got the pongs the send made.
     */
    private static List<String> received(Runnable send) {
        // Cleared first, so only lines from this send are counted.
        TestPackets.RECEIVED.clear();
        send.run();
        // The name sits between "player=" (7 characters) and the first '/', e.g.
        // "...player=A/LocalPlayer..." gives "A".
        return TestPackets.RECEIVED.stream().map(line -> line.substring(line.indexOf("player=") + 7, line.indexOf('/'))).toList();
    }
}
