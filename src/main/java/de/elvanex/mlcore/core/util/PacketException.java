/*
 * An unchecked exception that carries only a message, with no cause.
 */
package de.elvanex.mlcore.core.util;

public class PacketException extends RuntimeException {
    public PacketException(String message) {
        super(message);
    }
}
