// Stand-in for Fabric API's PayloadTypeRegistry: the payload codecs of each phase and direction, kept in the game's connection.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {
    private static final PayloadTypeRegistry<FriendlyByteBuf> CONFIGURATION_C2S = new PayloadTypeRegistry<>(ConnectionProtocol.CONFIGURATION, PacketFlow.SERVERBOUND);
    private static final PayloadTypeRegistry<FriendlyByteBuf> CONFIGURATION_S2C = new PayloadTypeRegistry<>(ConnectionProtocol.CONFIGURATION, PacketFlow.CLIENTBOUND);
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_C2S = new PayloadTypeRegistry<>(ConnectionProtocol.PLAY, PacketFlow.SERVERBOUND);
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistry<>(ConnectionProtocol.PLAY, PacketFlow.CLIENTBOUND);

    private final ConnectionProtocol protocol;
    private final PacketFlow flow;

    private PayloadTypeRegistry(ConnectionProtocol protocol, PacketFlow flow) {
        this.protocol = protocol;
        this.flow = flow;
    }

    public static PayloadTypeRegistry<FriendlyByteBuf> configurationC2S() {
        return CONFIGURATION_C2S;
    }

    public static PayloadTypeRegistry<FriendlyByteBuf> configurationS2C() {
        return CONFIGURATION_S2C;
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playS2C() {
        return PLAY_S2C;
    }

    public <T extends CustomPacketPayload> CustomPacketPayload.TypeAndCodec<? super B, T> register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        Connection.<B, T>registerPayload(protocol, flow, type, codec);
        return new CustomPacketPayload.TypeAndCodec<>(type, codec);
    }
}
