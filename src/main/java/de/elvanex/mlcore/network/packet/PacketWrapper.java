/*
 * Pairs a payload with its holder so the pair can travel as a CustomPacketPayload under the
 * holder's registered type id.
 */
package de.elvanex.mlcore.network.packet;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PacketWrapper<MSG extends CustomPacketPayload>(MSG packet, PacketHolder<MSG> holder) implements CustomPacketPayload {
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return this.holder.getType();
    }

    /**
     * The result type is picked by the caller and the cast is unchecked, so asking for a type
     * other than MSG throws at the use site.
     */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T unwrap() {
        return (T) packet;
    }
}
