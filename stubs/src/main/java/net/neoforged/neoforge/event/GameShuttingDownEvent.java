// Stand-in for NeoForge's GameShuttingDownEvent: posted on the game bus as the game shuts down.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

public class GameShuttingDownEvent extends Event {
}
