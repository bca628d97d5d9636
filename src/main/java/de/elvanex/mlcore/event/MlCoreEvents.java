/*
 * Registers the data attachment registry with NeoForge when the mod bus fires NewRegistryEvent, so
 * entries can be registered into it like any other registry.
 */
package de.elvanex.mlcore.event;

import de.elvanex.mlcore.core.MlCoreRegistries;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.NewRegistryEvent;

@EventBusSubscriber(modid = "mlcore", bus = EventBusSubscriber.Bus.MOD)
public class MlCoreEvents {

    @SubscribeEvent
    public static void onNewRegistry(NewRegistryEvent pEvent) {
        pEvent.register(MlCoreRegistries.DATA_ATTACHMENT);
    }

}
