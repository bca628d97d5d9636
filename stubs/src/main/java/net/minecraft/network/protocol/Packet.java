// Stand-in for Minecraft's Packet: a message written to a buffer and handled by a listener of the receiving side.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;
import net.minecraft.resources.ResourceLocation;

public interface Packet<T extends PacketListener> {
    ResourceLocation type();

    void write(FriendlyByteBuf buffer);

    void handle(T listener);
}
