/*
 * Callback passed to PacketContext.apply through which a receiver sends payloads.
 */
package de.elvanex.mlcore.network.packet;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

@FunctionalInterface
public interface PacketSender {

    void sendPacket(CustomPacketPayload pPacketMessage);

}
