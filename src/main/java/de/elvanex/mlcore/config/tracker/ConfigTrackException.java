/*
 * Unchecked exception for config tracking failures, such as a duplicate registration or a config
 * file that can't be loaded.
 */
package de.elvanex.mlcore.config.tracker;

public class ConfigTrackException extends RuntimeException {
    public ConfigTrackException(String message) {
        super(message);
    }

    public ConfigTrackException(Throwable throwable) {
        super(throwable);
    }

    public ConfigTrackException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
