/*
 * Event carrying one config file, with three nested subclasses that mark whether the file is being
 * loaded, reloaded or unloaded; listeners tell the phase apart by subclass and read the file
 * through the shared getter.
 */
package de.elvanex.mlcore.events;

import de.elvanex.mlcore.config.MoonlightConfigFile;
import de.elvanex.mlcore.event.MoonlightEvent;

public class ConfigEvent extends MoonlightEvent {
    private final MoonlightConfigFile configFile;

    /**
     * Private, so only the nested phase subclasses can create instances.
     */
    private ConfigEvent(MoonlightConfigFile configFile) {
        this.configFile = configFile;
    }

    public MoonlightConfigFile getConfigFile() {
        return this.configFile;
    }

    public static class Loading extends ConfigEvent {
        public Loading(MoonlightConfigFile configFile) {
            super(configFile);
        }
    }

    public static class Reloading extends ConfigEvent {
        public Reloading(MoonlightConfigFile configFile) {
            super(configFile);
        }
    }

    public static class Unloading extends ConfigEvent {
        public Unloading(MoonlightConfigFile configFile) {
            super(configFile);
        }
    }
}
