/*
 * NeoForge entry point: the constructor builds the core mod with the NeoForge platform and listens
 * for common setup on the mod bus. On common setup it fires CommonSetupEvent on the Moonlight bus
 * before the core's setup loads any configs.
 */
package de.elvanex.mlcore;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.events.lifecycle.CommonSetupEvent;
import de.elvanex.mlcore.platform.MoonlightCoreNeoforgePlatform;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod(MoonlightCoreMod.MOD_ID)
public class MoonlightCoreNeoforge {

    private final MoonlightCoreMod coreMod;

    public MoonlightCoreNeoforge(IEventBus pBus) {
        this.coreMod = new MoonlightCoreMod(MoonlightCoreNeoforgePlatform.INSTANCE);

        pBus.addListener(this::onCommonSetup);
    }

    @SuppressWarnings("InstantiationOfUtilityClass")
    private void onCommonSetup(FMLCommonSetupEvent event) {
        MoonlightEventBus.fire(new CommonSetupEvent());
        this.coreMod.setup();
    }
}
