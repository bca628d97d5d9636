// Stand-in for FML's FMLDedicatedServerSetupEvent, posted on each mod bus during loading.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLDedicatedServerSetupEvent extends Event implements IModBusEvent {
}
