// Stand-in for Minecraft's ConnectionProtocol: the phase of a connection.
package net.minecraft.network;

public enum ConnectionProtocol {
    CONFIGURATION, PLAY
}
