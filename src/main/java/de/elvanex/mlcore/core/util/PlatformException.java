/*
 * An unchecked exception that Platform throws when its loader environment lacks a required value.
 */
package de.elvanex.mlcore.core.util;

public class PlatformException extends RuntimeException {
    public PlatformException(String pMessage) {
        super(pMessage);
    }
    public PlatformException(String pMessage, Throwable pThrowable) {
        super(pMessage, pThrowable);
    }
}
