package de.elvanex.mlcore.network;

import org.junit.jupiter.api.Test;

class FabricPacketChannelTest extends PacketScenario {
    @Test
    void packetsTravelBothWaysAndEachSendHelperReachesItsPlayers() {
        packetsTravelBothWaysAndEachSendHelperReachesItsPlayers(FabricPacketChannelTest.class);
    }
}
