/*
 * Two values telling a client apart from a dedicated server.
 */
package de.elvanex.mlcore.util;

public enum Side {
    CLIENT, DEDICATED_SERVER
}
