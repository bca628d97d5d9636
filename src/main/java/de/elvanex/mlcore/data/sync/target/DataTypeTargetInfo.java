/*
 * Describes where synced data lives and how to find its holder in a level. PACKET_CODEC writes a
 * target's one-byte type id followed by that type's own codec. On read, it picks the codec
 * registered under that id.
 */
package de.elvanex.mlcore.data.sync.target;

import de.elvanex.mlcore.data.DataTypeHolder;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.bytes.Byte2ObjectArrayMap;
import it.unimi.dsi.fastutil.bytes.Byte2ObjectMap;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;

public interface DataTypeTargetInfo<T> {
    static final int MAX_BYTES = 8 + 1;

    public static final StreamCodec<ByteBuf, DataTypeTargetInfo<?>> PACKET_CODEC = ByteBufCodecs.BYTE.dispatch(
            DataTypeTargetInfo::getId,
            Type::packetCodecFromId
    );

    public Type<T> getType();

    public default byte getId() {
        return this.getType().id();
    }

    public DataTypeHolder getHolder(Level level);

    public record Type<T>(byte id, StreamCodec<ByteBuf, ? extends DataTypeTargetInfo<T>> packetCodec) {
        /**
         * Filled only by the Type constructor, so an id can be decoded only after the class
         * declaring its Type is initialized; a second Type with the same id replaces the first.
         */
        static Byte2ObjectMap<Type<?>> TYPES = new Byte2ObjectArrayMap<>();

        // Every created type registers itself under its id
        public Type {
            TYPES.put(id, this);
        }

        static StreamCodec<ByteBuf, ? extends DataTypeTargetInfo<?>> packetCodecFromId(byte id) {
            return TYPES.get(id).packetCodec;
        }
    }
}
