/*
 * Runs the shared packet scenario on the Fabric channel, where the configuring client sends its
 * packet through the mod's sendToServer helper.
 */
package de.elvanex.mlcore.network;

import de.elvanex.mltest.TestMod;

import org.junit.jupiter.api.Test;

class FabricPacketChannelTest extends PacketScenario {
    @Test
    void packetsTravelBothWaysAndEachSendHelperReachesItsPlayers() {
        packetsTravelBothWaysAndEachSendHelperReachesItsPlayers(FabricPacketChannelTest.class, (join, note) -> TestMod.packets.sendToServer(note));
    }
}
