/*
 * Immutable bundle of a packet type with its handler, direction and protocol; PacketChannel stores
 * one per type and passes it to registerPacket.
 */
package de.elvanex.mlcore.network;

import de.elvanex.mlcore.network.packet.MoonlightPacket;
import de.elvanex.mlcore.network.packet.PacketDirection;
import de.elvanex.mlcore.network.packet.PacketProtocol;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PacketHolder<MSG extends MoonlightPacket<MSG>>(
        CustomPacketPayload.Type<MSG> packetType,
        MoonlightPacket.PacketHandler<MSG> handler,
        PacketDirection direction,
        PacketProtocol protocol
) {}
