// Stand-in for NeoForge's IPayloadContext: where a payload arrived. In the configuration phase, where the player does not
// exist yet, the server refuses to give one (as NeoForge does) and the client gives null.
package net.neoforged.neoforge.network.handling;

import javax.annotation.Nullable;

import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    PacketListener listener();

    @Nullable
    Player player();

    void reply(CustomPacketPayload payload);

    default ConnectionProtocol protocol() {
        return listener().protocol();
    }
}
