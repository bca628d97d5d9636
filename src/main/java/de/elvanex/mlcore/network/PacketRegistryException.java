/*
 * Unchecked error that PacketChannel throws when a packet type is registered twice.
 */
package de.elvanex.mlcore.network;

public class PacketRegistryException extends RuntimeException {

    public PacketRegistryException(String message) {
        super(message);
    }

}
