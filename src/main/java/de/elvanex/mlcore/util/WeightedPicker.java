/*
 * Picks among weighted items from a noise value at given coordinates, so the same noise and
 * coordinates give the same pick.
 */
package de.elvanex.mlcore.util;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.levelgen.synth.ImprovedNoise;

public class WeightedPicker<T> {
    private final List<WeightedEntry<T>> items = new ArrayList<>();
    private double totalWeight = 0.0;

    public void addItem(T item, double weight) {
        Preconditions.checkArgument(weight > 0, "Weight must be positive");
        this.items.add(new WeightedEntry<>(item, weight));
        this.totalWeight += weight;
    }

    public Optional<T> getRandom(ImprovedNoise noise, int x, int y, int z) {
        if (this.totalWeight <= 0 || this.items.isEmpty()) {
            return Optional.empty();
        }

        double noiseValue = noise.noise(x, y, z);

        // Maps noise from -1 to 1 onto 0 to 1; with weights 1 and 3, noise 0 gives 0.5, a target
        // of 2.0, and the second item.
        double normalizedNoise = (noiseValue + 1.0) / 2.0;

        double randomValue = normalizedNoise * this.totalWeight;

        double cumulativeWeight = 0.0;
        for (WeightedEntry<T> entry : this.items) {
            cumulativeWeight += entry.weight();
            if (randomValue < cumulativeWeight) {
                return Optional.of(entry.data());
            }
        }

        // Reached when the target is not below the summed weights, as with noise of 1 or more.
        return Optional.ofNullable(this.items.get(this.items.size() - 1).data());
    }
}
