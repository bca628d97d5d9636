/*
 * Event through which a mod builds a config file: register creates a builder for the mod id and
 * side, hands it to the caller's factory, then builds the file and pairs it with the factory's
 * typed result.
 */
package de.elvanex.mlcore.events;

import de.elvanex.mlcore.config.MoonlightConfigFile;
import de.elvanex.mlcore.event.MoonlightEvent;

import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

public class ConfigRegistrationEvent extends MoonlightEvent {
    public <T> Pair<MoonlightConfigFile, T> register(final String modId, final MoonlightConfigFile.Side side,
                                                     final Function<MoonlightConfigFile.Builder, T> factory) {
        MoonlightConfigFile.Builder builder = MoonlightConfigFile.builder(modId, side);
        T typedConfig = factory.apply(builder);
        // A null result from the factory throws here, before the builder is built.
        Objects.requireNonNull(typedConfig, "Factory must not return null");
        return Pair.of(builder.build(), typedConfig);
    }
}
