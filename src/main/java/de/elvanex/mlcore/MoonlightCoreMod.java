/*
 * Holds the loader-independent core. The constructor stores the platform abstraction in a static
 * field, and setup boots the packet dispatcher before configuration. Configuration setup registers
 * the MlConfig listener before ConfigTracker.init fires the registration event, so that listener
 * can take part in it. It then loads the common configs, followed by the client or server ones.
 */
package de.elvanex.mlcore;

import com.mojang.logging.LogUtils;

import de.elvanex.mlcore.config.ConfigTracker;
import de.elvanex.mlcore.config.MoonlightConfigFile;
import de.elvanex.mlcore.core.config.MlConfig;
import de.elvanex.mlcore.core.packet.MoonlightCorePacketDispatcher;
import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.events.ConfigRegistrationEvent;
import de.elvanex.mlcore.util.Side;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

public class MoonlightCoreMod {

    public static final Logger LOGGER = LogUtils.getLogger();
    public static final String MOD_ID = "mlcore";
    /**
     * Static and assigned only in the constructor, so it stays null until a MoonlightCoreMod is
     * built; setupConfiguration reads it to choose between the client and server configs.
     */
    public static AbstractMoonlightCore ABSTRACTION;

    protected MoonlightCoreMod(AbstractMoonlightCore pAbstraction) {
        ABSTRACTION = pAbstraction;
    }

    public void setup() {
        MoonlightCorePacketDispatcher.INSTANCE.bootstrap();

        this.setupConfiguration();
    }

    private void setupConfiguration() {
        MoonlightEventBus.addListener(ConfigRegistrationEvent.class, MlConfig::onConfigRegistration);

        ConfigTracker.INSTANCE.init();

        ConfigTracker.INSTANCE.loadAll(MoonlightConfigFile.Side.COMMON);
        ConfigTracker.INSTANCE.loadAll(ABSTRACTION.getSide() == Side.CLIENT ? MoonlightConfigFile.Side.CLIENT : MoonlightConfigFile.Side.SERVER);
    }

    @SuppressWarnings("SameParameterValue")
    public static ResourceLocation mlcore(String name) {
        return ResourceLocation.fromNamespaceAndPath(MoonlightCoreMod.MOD_ID, name);
    }
}
