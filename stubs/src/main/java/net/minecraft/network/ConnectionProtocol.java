// Stand-in for Minecraft's ConnectionProtocol: the phase of a connection.
package net.minecraft.network;

public enum ConnectionProtocol {
    CONFIGURATION, PLAY;

    public boolean isPlay() {
        return this == PLAY;
    }

    public boolean isConfiguration() {
        return this == CONFIGURATION;
    }
}
