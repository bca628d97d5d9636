/*
 * Targets an entity by its numeric id within a level. getHolder looks the entity up and casts it
 * to DataTypeHolder, giving null when no entity has that id.
 */
package de.elvanex.mlcore.data.sync.target;

import de.elvanex.mlcore.data.DataTypeHolder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public record EntityDataTypeTargetInfo(
        int id
) implements DataTypeTargetInfo<Entity> {
    /**
     * The id is written as a VarInt, so small ids use fewer bytes: 100 takes one byte and 300
     * takes two.
     */
    public static final StreamCodec<ByteBuf, EntityDataTypeTargetInfo> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, EntityDataTypeTargetInfo::id,
            EntityDataTypeTargetInfo::new
    );
    public static final Type<Entity> TYPE = new Type<>((byte) 1, STREAM_CODEC);

    @Override
    public Type<Entity> getType() {
        return TYPE;
    }

    @Override
    public DataTypeHolder getHolder(Level level) {
        return (DataTypeHolder) level.getEntity(this.id);
    }
}
