/*
 * Payload record that wraps a MoonlightPacket and reports the wrapped packet's own type as its
 * payload type.
 */
package de.elvanex.mlcore.network;

import de.elvanex.mlcore.network.packet.MoonlightPacket;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PacketWrapper<MSG extends MoonlightPacket<MSG>>(MSG packet) implements CustomPacketPayload {

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return packet().type();
    }

}
