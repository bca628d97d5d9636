/*
 * Connection phase a packet is registered for: play or configuration.
 */
package de.elvanex.mlcore.network.packet;

public enum PacketProtocol {

    PLAY, CONFIGURATION

}
