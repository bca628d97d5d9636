package de.elvanex.mlcore.dt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/**
 * One kind of attached data: a codec for NBT and a supplier for the default value. equals is not
 * overridden, so instances match by identity and the registered object itself must be passed to
 * holders.
 */
public class DataAttachmentType<T> {

    /**
     *
     * @param <T> The type of the data attachment
     * @return A new builder to build the DataAttachmentType
     */
    public static <T> Builder<T> builder() {
        return new Builder<>();
    }


    /**
     * The codec to encode/decode the data attachment for NBT storage.
     */
    private final Codec<T> codec;

    /**
     * The default value of the data attachment.
     */
    private final Supplier<T> defaultValue;

    private DataAttachmentType(Codec<T> codec, Supplier<T> defaultValue) {
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    public Tag write(HolderLookup.Provider lookupProvider, T value) {
        // The serialization context gives the codec registry access, so codecs that refer to
        // registry entries can encode.
        DataResult<Tag> encodingResult = codec.encodeStart(lookupProvider.createSerializationContext(NbtOps.INSTANCE), value);

        // A codec error becomes a RuntimeException, which aborts the whole save of the holder.
        return encodingResult.getOrThrow(msg -> new RuntimeException("Unable to write data attachment because of an error with the codec: " + msg));
    }

    public T read(HolderLookup.Provider lookupProvider, Tag value) {
        DataResult<T> decodingResult = codec.parse(lookupProvider.createSerializationContext(NbtOps.INSTANCE), value);

        return decodingResult.getOrThrow(msg -> new RuntimeException("Unable to read data attachment because of an error with the codec: " + msg));
    }


    public Supplier<T> defaultValue() {
        return this.defaultValue;
    }

    public static class Builder<T> {
        private Codec<T> codec;
        /**
         * If defaultValue is never called, the default is null.
         */
        private Supplier<T> defaultValue = () -> null;

        private Builder() {
        }

        /**
         * Gives this type a codec.
         * @param codec The codec to set
         * @return This builder
         */
        public Builder<T> codec(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /**
         * The value attached when no value was explicitly initialized.
         * @param defaultValue The default value
         * @return This builder
         */
        public Builder<T> defaultValue(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }


        /**
         *
         * @return The new data attachment type
         */
        public DataAttachmentType<T> build() {
            // A codec is required because every attachment is written to NBT when its holder is
            // saved.
            if (this.codec == null)
                throw new IllegalStateException("Data attachment types should have a codec.");

            return new DataAttachmentType<>(this.codec, this.defaultValue);
        }
    }
}
