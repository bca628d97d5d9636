/*
 * Client lifecycle events carrying the game's Minecraft instance, with Started and Stopping as the
 * only permitted subclasses; listeners tell the phase apart by subclass and read the client
 * through the shared getter.
 */
package de.elvanex.mlcore.events.lifecycle;

import de.elvanex.mlcore.event.MoonlightEvent;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.ApiStatus;

public sealed class ClientLifecycleEvent extends MoonlightEvent permits ClientLifecycleEvent.Started, ClientLifecycleEvent.Stopping {
    private final Minecraft minecraft;

    /**
     * Private, so only the two nested final subclasses can create instances.
     */
    @ApiStatus.Internal
    private ClientLifecycleEvent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    public static final class Started extends ClientLifecycleEvent {
        public Started(Minecraft minecraft) {
            super(minecraft);
        }
    }

    public static final class Stopping extends ClientLifecycleEvent {
        public Stopping(Minecraft minecraft) {
            super(minecraft);
        }
    }
}
