/*
 * Gives the listener signature that receives the game packet listener, a PacketSender and the
 * running server; JOIN is the event object that listeners of this shape register on.
 */
package de.elvanex.mlcore.network.event;

import de.elvanex.mlcore.core.event.Event;
import de.elvanex.mlcore.network.packet.PacketSender;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public interface ServerJoinEvent {
    Event<ServerJoinEvent> JOIN = Event.create(ServerJoinEvent.class);

    void invoke(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server);
}
