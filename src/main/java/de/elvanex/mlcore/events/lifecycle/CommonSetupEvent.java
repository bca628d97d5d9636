/*
 * Event with no fields or methods of its own; listeners react only to its being fired.
 */
package de.elvanex.mlcore.events.lifecycle;

import de.elvanex.mlcore.event.MoonlightEvent;

public class CommonSetupEvent extends MoonlightEvent {
}
