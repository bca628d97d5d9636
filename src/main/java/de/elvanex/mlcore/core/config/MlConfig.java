/*
 * Registers a common-side config file under the mlcore name and exposes its sync range setting
 * through a static holder. When the registration event fires, the Common constructor receives the
 * file builder and defines the "sync" category with its "range" key. The static field common is
 * set only after that event has run.
 */
package de.elvanex.mlcore.core.config;

import de.elvanex.mlcore.config.ConfigCategory;
import de.elvanex.mlcore.config.MoonlightConfigFile;
import de.elvanex.mlcore.config.key.ConfigKey;
import de.elvanex.mlcore.config.key.ValueDefinition;
import de.elvanex.mlcore.events.ConfigRegistrationEvent;

public class MlConfig {
    /**
     * Null until onConfigRegistration runs, so calling common.syncRange() earlier throws a
     * NullPointerException.
     */
    public static Common common;

    public static void onConfigRegistration(ConfigRegistrationEvent event) {
        // The right-hand element of the register result is the Common instance built by
        // Common::new.
        common = event.register("mlcore", MoonlightConfigFile.Side.COMMON, Common::new).getRight();
    }

    public static final class Common {
        private ConfigKey<Double> syncRange;

        public Common(MoonlightConfigFile.Builder builder) {
            builder.category("sync", this::buildSyncConfigurations);
        }

        private void buildSyncConfigurations(ConfigCategory.Builder categoryBuilder) {
            // syncRange keeps the built key. It shares its value with the key the category stores,
            // so it follows the file. The default is 64.0.
            categoryBuilder.<Double>configKey("range", keyBuilder -> this.syncRange = keyBuilder
                    .descriptionLine("This is use for the range of the packets that syncs the systems of moonlight core, an example: Data attachments system")
                    .define(ValueDefinition.builder(ValueDefinition.DOUBLE_TYPE)
                            .build(64.0))
                    .build());
        }

        /**
         * Reads the key's current value and unboxes the Double. It fails if the category callback
         * never assigned the key.
         */
        public double syncRange() {
            return this.syncRange.get();
        }
    }
}
