package de.elvanex.mlcore.data.sync;

import de.elvanex.mlcore.data.DataAttachment;
import de.elvanex.mlcore.data.DataAttachmentRegistry;

import io.netty.buffer.Unpooled;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * `data` holds a presence boolean, then, only if true, the value encoded with the attachment's
 * stream codec.
 */
@SuppressWarnings("rawtypes")
public record DataAttachmentChange(DataAttachment<?> attachment, DataSyncTarget<?> target, byte[] data) {
    /**
     * The attachment travels as its id. The receiving side must have that id registered, otherwise
     * `requireNonNull` throws during decode.
     */
    public static final StreamCodec<FriendlyByteBuf, DataAttachmentChange> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC.map((id) -> Objects.requireNonNull(DataAttachmentRegistry.get(id)), DataAttachment::id), DataAttachmentChange::attachment,
            DataSyncTarget.STREAM_CODEC, DataAttachmentChange::target,
            ByteBufCodecs.BYTE_ARRAY, DataAttachmentChange::data,
            DataAttachmentChange::new
    );

    /**
     * Creates a data attachment change snapshot that is sent over network
     * @param attachment attachment of interest
     * @param target sync target of the changed attachment
     * @param newValue new attachment value
     * @param registryAccess registry access for the stream codec
     * @return the created change
     */
    @SuppressWarnings("unchecked")
    public static DataAttachmentChange create(DataAttachment<?> attachment, DataSyncTarget<?> target, @Nullable Object newValue, RegistryAccess registryAccess) {
        // All inputs are checked before encoding. An attachment without a stream codec can't
        // produce a change.
        Objects.requireNonNull(registryAccess, "Can't create data attachment change with null registry access");
        Objects.requireNonNull(attachment, "Can't create data attachment change of null attachment");
        Objects.requireNonNull(target, "Can't create data attachment change to null target");
        Objects.requireNonNull(attachment.streamCodec(), "Can't create data attachment change with null stream codec");

        // Unchecked cast; the stream codec is expected to match the attachment's value type
        StreamCodec<RegistryFriendlyByteBuf, Object> codec = (StreamCodec<RegistryFriendlyByteBuf, Object>) (StreamCodec) attachment.streamCodec();

        // A registry-aware buffer, so stream codecs that reference registry entries can encode.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess);
        // A false flag encodes removal (a null value). `decodeValue` reads the flag back the same
        // way.
        if(newValue != null) {
            buf.writeBoolean(true);
            codec.encode(buf, newValue);
        } else {
            buf.writeBoolean(false);
        }
        // Only the written bytes, not the whole backing array
        byte[] encoded = new byte[buf.readableBytes()];
        buf.readBytes(encoded);
        // 0x80FE is 33022 bytes. Larger encoded changes are rejected here, before a change is
        // built.
        if(encoded.length > 0x80FE) {
            throw new IllegalStateException("Change is too big for a data attachment change");
        }

        return new DataAttachmentChange(attachment, target, encoded);
    }

    /**
     * Applies the change to its target in the given level
     * @param level level containing the target
     */
    @SuppressWarnings("unchecked")
    public void applyChange(Level level) {
        // A decoded null is passed to `setDataAttachment`, which removes the attachment on the
        // target. The level's registry access must resolve the same entries the encoder used.
        target.getTarget(level).setDataAttachment((DataAttachment<Object>) attachment, decodeValue(level.registryAccess()));
    }

    /**
     * Decodes the new value from the stored data
     * @param registryAccess registry access to decode the buffer
     * @return the resulting decoded object, or null if the attachment was removed
     */
    @SuppressWarnings("unchecked")
    @Nullable
    private Object decodeValue(RegistryAccess registryAccess) {
        // Unchecked cast; the stream codec is expected to match the attachment's value type
        StreamCodec<RegistryFriendlyByteBuf, Object> codec = (StreamCodec<RegistryFriendlyByteBuf, Object>) (StreamCodec) attachment.streamCodec();
        Objects.requireNonNull(codec, "Can't decode sync value with null stream codec");
        Objects.requireNonNull(registryAccess, "Can't decode sync value with null registry access");
        // The buffer reads a copy, so `data` is unchanged and the change can be decoded more than
        // once.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.copiedBuffer(data), registryAccess);
        // The first byte is the presence flag written by `create`.
        if(buf.readBoolean()) {
            return codec.decode(buf);
        } else {
            return null;
        }
    }
}
