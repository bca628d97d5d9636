/*
 * Pairs a value with its weight for WeightedPicker.
 */
package de.elvanex.mlcore.util;

public record WeightedEntry<T>(T data, double weight) {
}
