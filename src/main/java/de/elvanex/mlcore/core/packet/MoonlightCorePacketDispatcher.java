/*
 * Declares the mod's packet dispatcher as a singleton and lists in bootstrap the three packets it
 * carries. The sync request goes client to server during configuration. The accepted signal goes
 * server to client during configuration. Attachment changes go server to client during play.
 */
package de.elvanex.mlcore.core.packet;

import de.elvanex.mlcore.MoonlightCoreMod;
import de.elvanex.mlcore.core.packet.c2s.C2SDataAttachmentSyncRequest;
import de.elvanex.mlcore.core.packet.s2c.S2CDataAttachmentSync;
import de.elvanex.mlcore.core.packet.s2c.S2CDataAttachmentSyncRequestAccepted;
import de.elvanex.mlcore.network.AbstractPacketDispatcher;

public class  MoonlightCorePacketDispatcher extends AbstractPacketDispatcher {
    public static final MoonlightCorePacketDispatcher INSTANCE = new MoonlightCorePacketDispatcher();

    private MoonlightCorePacketDispatcher() {
        super(MoonlightCoreMod.mlcore("networking"), 1);
    }

    @Override
    public void bootstrap() {
        this.addConfigureC2S(C2SDataAttachmentSyncRequest.TYPE, C2SDataAttachmentSyncRequest.HANDLER);
        this.addPlayS2C(S2CDataAttachmentSync.TYPE, S2CDataAttachmentSync.HANDLER);
        this.addConfigureS2C(S2CDataAttachmentSyncRequestAccepted.TYPE, S2CDataAttachmentSyncRequestAccepted.HANDLER);
    }
}
