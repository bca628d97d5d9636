package de.elvanex.mlcore.core.util;

/**
 * Side is the logical installation wise side of the application. This is either
 * dedicated server or client. There is no ClientServer.
 */
public enum Side {
    /**
     * The Client side
     */
    CLIENT,
    /**
     * The dedicated server side
     */
    DEDICATED_SERVER;

    /**
     * With only two values, isClient is always the negation of isDedicatedServer.
     */
    public boolean isClient() {
        return this == CLIENT;
    }

    public boolean isDedicatedServer() {
        return this == DEDICATED_SERVER;
    }
}
