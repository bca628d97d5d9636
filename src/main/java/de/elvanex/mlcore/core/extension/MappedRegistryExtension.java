/*
 * Added onto MappedRegistry so code can test whether a value, rather than a key, is registered.
 */
package de.elvanex.mlcore.core.extension;

public interface MappedRegistryExtension<T> {

    boolean mlcore$containsValue(T value);

}
