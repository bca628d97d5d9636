package de.elvanex.mlcore;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.event.RegistryCreationEvent;
import de.elvanex.mlcore.events.EntityAttributeEvent;
import de.elvanex.mlcore.events.MoonlightRegisterEvent;
import de.elvanex.mlcore.events.lifecycle.CommonSetupEvent;
import de.elvanex.mlcore.platform.MoonlightCoreFabric;

import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_2378;
import net.minecraft.class_2385;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9248;

public class MoonlightCoreFabricMod implements ModInitializer {

	@Override
	public void onInitialize() {
		var coreMod = new MoonlightCoreMod(MoonlightCoreFabric.INSTANCE);

		MoonlightEventBus.fire(new CommonSetupEvent());

		// Custom registries must exist before the loop below, or they would never get a register
		// event.
		setupCustomRegistries();

		// Fire a register event for every registry
		Set<class_2960> orderedRegistries = getRegistrationOrder();

		// The set's order decides the order in which register events fire.
		for (class_2960 registryId : orderedRegistries) {
			class_2378<?> registry = class_7923.field_41167.method_10223(registryId);
			MoonlightRegisterEvent event = new MoonlightRegisterEvent(registry.method_30517(), registry);
			MoonlightEventBus.fire(event);
		}

		// Setup runs only after every registry has had its register event.
		coreMod.setup();

		bindAttributesEvent();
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

		// Each created registry is added to field_41167 under its own key, so its id is among
		// those iterated in getRegistrationOrder.
		event.getRegistries().forEach(registry -> ((class_2385) class_7923.field_41167).method_10272(
				registry.method_30517(),
				registry,
				class_9248.field_49136
		));
	}

	private Set<class_2960> getRegistrationOrder() {
		// LinkedHashSet keeps each id at its first insertion position, so later adds never move
		// the three leading ids and every id appears once.
		Set<class_2960> ordered = new LinkedHashSet<>();
		// These registries are handled first, followed by all others.
		ordered.add(class_7924.field_41251.method_29177());
		ordered.add(class_7924.field_49659.method_29177());
		ordered.add(class_7924.field_48977.method_29177());
		ordered.addAll(class_7923.field_41167.method_10235());

		class_7923.field_41167.method_10235()
				.stream()
				.sorted()
				.forEachOrdered(ordered::add);

		return ordered;
	}

}
