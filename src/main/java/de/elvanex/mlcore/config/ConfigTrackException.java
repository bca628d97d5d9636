/*
 * Unchecked exception used by the config tracker, for example when a mod's config is registered
 * twice for one side.
 */
package de.elvanex.mlcore.config;

public class ConfigTrackException extends RuntimeException {
    public ConfigTrackException(String message) {
        super(message);
    }

    public ConfigTrackException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ConfigTrackException(Throwable throwable) {
        super(throwable);
    }
}
