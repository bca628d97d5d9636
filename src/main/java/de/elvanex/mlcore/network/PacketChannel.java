/*
 * Loader-independent packet channel that records each registered packet type with its direction
 * and protocol and rejects duplicates. It hands each new entry to a platform subclass through
 * registerPacket. Subclasses also supply sending to the server or to a player, and the channel id
 * and version string are exposed through getters.
 */
package de.elvanex.mlcore.network;

import de.elvanex.mlcore.network.packet.MoonlightPacket;
import de.elvanex.mlcore.network.packet.PacketDirection;
import de.elvanex.mlcore.network.packet.PacketProtocol;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class PacketChannel {

    /**
     * Keyed by payload type alone, so a type can hold only one direction and protocol; registering
     * it again under another combination still counts as a duplicate.
     */
    protected final Map<CustomPacketPayload.Type<?>, PacketHolder<?>> packets = new HashMap<>();
    private final ResourceLocation channel;
    private final String version;

    protected PacketChannel(ResourceLocation channel, String version) {
        this.channel = channel;
        this.version = version;
    }

    public <MSG extends MoonlightPacket<MSG>> void addPlayS2C(CustomPacketPayload.Type<MSG> pPacketType, MoonlightPacket.PacketHandler<MSG> pPacketHandler) {
        this.addPacket(pPacketType, PacketDirection.S2C, PacketProtocol.PLAY, pPacketHandler);
    }

    public <MSG extends MoonlightPacket<MSG>> void addPlayC2S(CustomPacketPayload.Type<MSG> pPacketType, MoonlightPacket.PacketHandler<MSG> pPacketHandler) {
        this.addPacket(pPacketType, PacketDirection.C2S, PacketProtocol.PLAY, pPacketHandler);
    }

    public <MSG extends MoonlightPacket<MSG>> void addConfigureS2C(CustomPacketPayload.Type<MSG> pPacketType, MoonlightPacket.PacketHandler<MSG> pPacketHandler) {
        this.addPacket(pPacketType, PacketDirection.S2C, PacketProtocol.CONFIGURATION, pPacketHandler);
    }

    public <MSG extends MoonlightPacket<MSG>> void addConfigureC2S(CustomPacketPayload.Type<MSG> pPacketType, MoonlightPacket.PacketHandler<MSG> pPacketHandler) {
        this.addPacket(pPacketType, PacketDirection.C2S, PacketProtocol.CONFIGURATION, pPacketHandler);
    }

    /**
     * putIfAbsent runs before registerPacket, so a duplicate throws without reaching the platform,
     * and the first holder stays in the map.
     */
    private <MSG extends MoonlightPacket<MSG>> void addPacket(CustomPacketPayload.Type<MSG> pPacketType, PacketDirection pDirection, PacketProtocol pProtocol, MoonlightPacket.PacketHandler<MSG> pPacketHandler) {
        PacketHolder<MSG> holder = new PacketHolder<>(pPacketType, pPacketHandler, pDirection, pProtocol);
        if (this.packets.putIfAbsent(pPacketType, holder) != null)
            throw new PacketRegistryException("Duplicated packet: " + pPacketType.id());
        this.registerPacket(holder);
    }

    /**
     * Called once for each newly accepted holder, after that holder is already in packets.
     */
    protected abstract <MSG extends MoonlightPacket<MSG>> void registerPacket(PacketHolder<MSG> holder);

    public abstract <MSG extends MoonlightPacket<MSG>> void sendToServer(MSG packet);

    public abstract <MSG extends MoonlightPacket<MSG>> void sendToPlayer(Player player, MSG packet);

    public ResourceLocation getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

}
