/*
 * Boots the test host, starts a server and begins a join for a player named Newcomer without
 * finishing it. It then checks that the server side of that connection has recorded exactly the
 * synced attachment id MANA as the one its client supports.
 */
package de.elvanex.mlcore.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.elvanex.mlcore.data.sync.ConnectionSupportedDataAttachments;
import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.util.Set;

import org.junit.jupiter.api.Test;

import standin.host.GameSession;

class DataAttachmentSyncNeoForgeServerTest {
    @Test
    void aJoiningConnectionRecordsTheSyncedIdsItsClientKnows() {
        GameSession session = TestHost.boot(DataAttachmentSyncNeoForgeServerTest.class);
        session.startServer();
        GameSession.Join join = session.beginJoin("Newcomer");
        assertEquals(Set.of(TestMod.MANA.id()), ((ConnectionSupportedDataAttachments) join.serverListener().getConnection()).mlcore_getSupportedDataAttachments());
    }
}
