package de.elvanex.mlcore.network;

import org.junit.jupiter.api.Test;

class NeoforgePacketChannelNeoForgeServerTest extends PacketScenario {
    @Test
    void packetsTravelBothWaysAndEachSendHelperReachesItsPlayers() {
        // NeoForge has no client connection to send on outside a handler while configuring.
        packetsTravelBothWaysAndEachSendHelperReachesItsPlayers(NeoforgePacketChannelNeoForgeServerTest.class, (join, note) -> join.clientListener().send(note));
    }
}
