package de.elvanex.mlcore.network;

/**
 * Exception that is thrown in case packets are not properly registered or are sent in the wrong direction.
 */
public class PacketRegistrationException extends RuntimeException {

    /**
     * Unchecked, so the registration and send methods can throw it without declaring it.
     */
    public PacketRegistrationException(String message) {
        super(message);
    }

}
