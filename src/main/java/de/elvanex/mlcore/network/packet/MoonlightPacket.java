/*
 * Self-typed payload contract in which each packet exposes its typed id and a handler that encodes
 * it, decodes it and supplies the PacketContext run on the receiving side.
 */
package de.elvanex.mlcore.network.packet;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface MoonlightPacket<T extends MoonlightPacket<T>> extends CustomPacketPayload {

    PacketHandler<T> getHandler();

    @Override
    Type<T> type();

    interface PacketHandler<T extends MoonlightPacket<T>> {

        void encode(FriendlyByteBuf buf, T message);

        T decode(FriendlyByteBuf buf);

        PacketContext getContext(T packet);

        /**
         * Swaps the argument order, because the codec writer receives the message first and the
         * buffer second, while encode expects the buffer first.
         */
        default StreamCodec<? super FriendlyByteBuf, T> getCodec() {
            return CustomPacketPayload.codec((data, buf) -> encode(buf, data), this::decode);
        }

    }

}
