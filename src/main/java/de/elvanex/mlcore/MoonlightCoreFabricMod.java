package de.elvanex.mlcore;

import de.elvanex.mlcore.core.MlCoreRegistries;
import de.elvanex.mlcore.core.packet.s2c.S2CDataAttachmentSyncRequestAccepted;
import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.event.RegistryCreationEvent;
import de.elvanex.mlcore.events.EntityAttributeEvent;
import de.elvanex.mlcore.events.MoonlightRegisterEvent;
import de.elvanex.mlcore.events.lifecycle.CommonSetupEvent;
import de.elvanex.mlcore.platform.MoonlightCoreFabric;

import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public class MoonlightCoreFabricMod implements ModInitializer {

	@Override
	public void onInitialize() {
		var coreMod = new MoonlightCoreMod(MoonlightCoreFabric.INSTANCE);

		MoonlightEventBus.fire(new CommonSetupEvent());

		// Custom registries must exist before the loop below, or they would never get a register
		// event.
		setupCustomRegistries();

		// Fire a register event for every registry
		Set<ResourceLocation> orderedRegistries = getRegistrationOrder();

		// The set's order decides the order in which register events fire.
		for (ResourceLocation registryId : orderedRegistries) {
			Registry<?> registry = BuiltInRegistries.REGISTRY.get(registryId);
			MoonlightEventBus.fire(new MoonlightRegisterEvent(registry.key(), registry));
		}

		// Setup runs only after every registry has had its register event.
		coreMod.setup();

		bindAttributesEvent();

		// Each joining connection is asked, in its configuration phase, for the synced attachments
		// its client knows; the answer is kept on the connection.
		ServerConfigurationConnectionEvents.CONFIGURE.register((handler, server) -> ServerConfigurationNetworking.send(handler, new S2CDataAttachmentSyncRequestAccepted()));
	}

	private void bindAttributesEvent() {
		// Entity Attributes
		EntityAttributeEvent.Creation creation = new EntityAttributeEvent.Creation();
		MoonlightEventBus.fire(creation);

		for (var entry : creation.getEntityAttributeSuppliers().entrySet())
			FabricDefaultAttributeRegistry.register(entry.getKey(), entry.getValue());
	}

	private void setupCustomRegistries() {
		var event = new RegistryCreationEvent();
		MoonlightEventBus.fire(event);

		// Each created registry is added to REGISTRY under its own key, so its id is among
		// those iterated in getRegistrationOrder.
		event.getRegistries().forEach(registry -> ((WritableRegistry) BuiltInRegistries.REGISTRY).register(
				registry.key(),
				registry,
				RegistrationInfo.BUILT_IN
		));
		// mlcore's own registry joins as well; NeoForge adds it through NewRegistryEvent (MlCoreEvents).
		((WritableRegistry) BuiltInRegistries.REGISTRY).register(MlCoreRegistries.Keys.DATA_ATTACHMENT, MlCoreRegistries.DATA_ATTACHMENT, RegistrationInfo.BUILT_IN);
	}

	private Set<ResourceLocation> getRegistrationOrder() {
		// LinkedHashSet keeps each id at its first insertion position, so later adds never move
		// the three leading ids and every id appears once.
		Set<ResourceLocation> ordered = new LinkedHashSet<>();
		// These registries are handled first, followed by all others.
		ordered.add(Registries.ATTRIBUTE.location());
		ordered.add(Registries.DATA_COMPONENT_TYPE.location());
		ordered.add(Registries.ARMOR_MATERIAL.location());
		ordered.addAll(BuiltInRegistries.REGISTRY.keySet());

		BuiltInRegistries.REGISTRY.keySet()
				.stream()
				.sorted()
				.forEachOrdered(ordered::add);

		return ordered;
	}

}
