package de.elvanex.mlcore.eventhandler;

import de.elvanex.mlcore.core.packet.s2c.S2CDataAttachmentSyncRequestAccepted;
import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.event.RegistryCreationEvent;
import de.elvanex.mlcore.events.EntityAttributeEvent;
import de.elvanex.mlcore.events.MoonlightRegisterEvent;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Handles core ModBus registration events for general setup.
 *
 * <p> This is the primary bridge between NeoForge's internal event system
 * and Moonlight's extended {@link MoonlightEventBus} system. It forwards registry
 * and entity attribute events.
 *
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class MlEventHandler {

    /**
     * Wraps and forwards forge Register events to the {@link MoonlightEventBus}
     */
    @SubscribeEvent
    public static void onRegisterEvent(RegisterEvent event) {
        // NeoForge posts RegisterEvent once per registry, so listeners see this event once for
        // each registry and must check the key.
        MoonlightEventBus.fire(new MoonlightRegisterEvent(event.getRegistryKey(), event.getRegistry()));
    }

    /**
     * Registers entity attributes provided by mods using {@link EntityAttributeEvent}.
     */
    @SubscribeEvent
    public static void bindAttributeCreationEvent(EntityAttributeCreationEvent event) {
        // Listeners collect attribute suppliers first. They are put into NeoForge's event only
        // after all listeners return.
        EntityAttributeEvent.Creation creation = new EntityAttributeEvent.Creation();
        MoonlightEventBus.fire(creation);
        for (Map.Entry<EntityType<? extends LivingEntity>, AttributeSupplier> entry : creation.getEntityAttributeSuppliers().entrySet()) {
            event.put(entry.getKey(), entry.getValue());
        }
    }

    @SubscribeEvent
    public static void onNewRegistryEvent(NewRegistryEvent event) {
        // Registries are already built during fire. They are handed to NeoForge in creation order
        // once all listeners have returned.
        RegistryCreationEvent registryCreationEvent = new RegistryCreationEvent();
        MoonlightEventBus.fire(registryCreationEvent);
        registryCreationEvent.getRegistries().forEach(event::register);
    }

    @SubscribeEvent
    public static void onRegisterConfigurationTasks(RegisterConfigurationTasksEvent event) {
        // Each joining connection is asked, in its configuration phase, for the synced attachments
        // its client knows; the answer is kept on the connection.
        event.getListener().send(new S2CDataAttachmentSyncRequestAccepted());
    }

}
