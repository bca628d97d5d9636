/*
 * Lists the connection phases a packet registration can be tied to.
 */
package de.elvanex.mlcore.network.packet;

public enum ConnectionProtocol {
    PLAY,
    CONFIGURATION,
}
