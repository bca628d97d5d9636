// Stand-in for Minecraft's ServerConfigurationPacketListener (with NeoForge's send of a payload): the server end of a
// connection in its configuration phase.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.protocol.common.ServerCommonPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface ServerConfigurationPacketListener extends ServerCommonPacketListener {
    void send(CustomPacketPayload payload);
}
