package de.elvanex.mlcore.network;

import org.junit.jupiter.api.Test;

class NeoforgePacketChannelNeoForgeServerTest extends PacketScenario {
    @Test
    void packetsTravelBothWaysAndEachSendHelperReachesItsPlayers() {
        packetsTravelBothWaysAndEachSendHelperReachesItsPlayers(NeoforgePacketChannelNeoForgeServerTest.class);
    }
}
