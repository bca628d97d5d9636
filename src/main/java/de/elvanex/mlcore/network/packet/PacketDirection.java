/*
 * Direction a registered packet travels: client to server, or server to client.
 */
package de.elvanex.mlcore.network.packet;

public enum PacketDirection {

    C2S, S2C
}
