package de.elvanex.mlcore.config.tracker;

/**
 * Unchecked exception for config registration and load failures.
 */
public class ConfigTrackException extends RuntimeException {
    public ConfigTrackException(String message) {
        super(message);
    }

    public ConfigTrackException(Throwable message) {
        super(message);
    }

    public ConfigTrackException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
