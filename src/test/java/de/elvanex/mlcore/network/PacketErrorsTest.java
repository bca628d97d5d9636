/*
 * Runs the shared refused-packets scenario, booting the host for this class.
 */
package de.elvanex.mlcore.network;

import org.junit.jupiter.api.Test;

class PacketErrorsTest extends PacketScenario {
    @Test
    void unknownDuplicatedAndWrongWayPacketsAreRefused() {
        unknownDuplicatedAndWrongWayPacketsAreRefused(PacketErrorsTest.class);
    }
}
