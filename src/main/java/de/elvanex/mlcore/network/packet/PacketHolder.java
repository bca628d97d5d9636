/*
 * Bundles what is needed to register and handle one custom payload: its payload type id, Java
 * class, connection phase, direction, stream codec and handler context. All fields are final and
 * set once in the constructor, and the getters only read them back.
 */
package de.elvanex.mlcore.network.packet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class PacketHolder <MSG extends CustomPacketPayload> {
    private final CustomPacketPayload.Type<MSG> type;
    private final Class<MSG> packetType;
    private final ConnectionProtocol protocol;
    private final PacketDirection direction;
    private final StreamCodec<? super FriendlyByteBuf, MSG> codec;
    private final PacketContext handlerContext;

    public PacketHolder(CustomPacketPayload.Type<MSG> newType, Class<MSG> newPacketType, ConnectionProtocol newProtocol, PacketDirection newDirection, StreamCodec<? super FriendlyByteBuf, MSG> newCodec, PacketContext newHandlerContext) {
        this.type = newType;
        this.packetType = newPacketType;
        this.protocol = newProtocol;
        this.direction = newDirection;
        this.codec = newCodec;
        this.handlerContext = newHandlerContext;
    }

    /**
     * The caller chooses K, and the cast is not checked at runtime, so K must match MSG or values
     * read from the codec fail with ClassCastException where they are used.
     */
    @SuppressWarnings("unchecked")
    public <K extends CustomPacketPayload> StreamCodec<? super FriendlyByteBuf, K> getCodec() {
        return (StreamCodec<? super FriendlyByteBuf, K>) this.codec;
    }

    public CustomPacketPayload.Type<MSG> getType() {
        return this.type;
    }

    public Class<MSG> getPacketType() {
        return this.packetType;
    }

    public ConnectionProtocol getProtocol() {
        return this.protocol;
    }

    public PacketDirection getDirection() {
        return this.direction;
    }

    public PacketContext getHandlerContext() {
        return handlerContext;
    }
}
