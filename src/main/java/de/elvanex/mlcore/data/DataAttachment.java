/*
 * Describes one data attachment: its id, persistence codec, network codec, initial value supplier,
 * and flags for copying on death and for syncing. Attachments come from the nested builder. Its
 * build step validates the id and registers the result in DataAttachmentRegistry, so every
 * attachment built that way is registered.
 */
package de.elvanex.mlcore.data;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record DataAttachment<T>(
        ResourceLocation id,
        Codec<T> persistentCodec,
        StreamCodec<? extends ByteBuf, T> streamCodec,
        Supplier<T> initialValue,
        boolean copyOnDeath,
        boolean sync
) {
    public static <T> Builder<T> builder(){
        return new Builder<>();
    }

    /**
     * Hands a fresh builder to the callback for configuration, then builds and registers it under
     * id. It returns the finished attachment, not the builder.
     */
    public static <T> DataAttachment<T> builder(ResourceLocation id, Consumer<DataAttachment.Builder<T>> builderOutput){
        Builder<T> builder = new Builder<>();
        builderOutput.accept(builder);
        return builder.build(id);
    }

    public boolean isSynced() {
        return sync;
    }

    public static class Builder<T>{
        /**
         * Fields the caller never sets stay null, or false for the flags, and are passed unchanged
         * into the record.
         */
        private Codec<T> persistentCodec;
        private Supplier<T> initialValue;
        private boolean copyOnDeath;
        private StreamCodec<? extends ByteBuf, T> streamCodec;
        /**
         * Only sync() sets this, together with a non-null stream codec. A builder-made attachment
         * with sync true therefore always has a codec.
         */
        private boolean sync;

        protected Builder(){
        }

        public Builder<T> persistent(Codec<T> persistentCodec){
            this.persistentCodec = persistentCodec;
            return this;
        }

        public Builder<T> initialValue(Supplier<T> initialValue){
            this.initialValue = initialValue;
            return this;
        }

        public Builder<T> copyOnDeath(boolean copyOnDeath) {
            this.copyOnDeath = copyOnDeath;
            return this;
        }

        public Builder<T> sync(StreamCodec<? extends ByteBuf, T> streamCodec) {
            // A null codec fails here, before the flag is set, so the flag is never true without a
            // codec.
            this.streamCodec = Objects.requireNonNull(streamCodec);
            this.sync = true;
            return this;
        }

        public DataAttachment<T> build(ResourceLocation id){
            Objects.requireNonNull(id, "Data attachment can't have null id");
            // The limit applies only to synced attachments and counts the path alone, not the
            // namespace. A 256-character path throws, and a 255-character path passes.
            if (this.sync && id.getPath().length() > 255) throw new IllegalStateException("Data attachment id is too big for a synced data attachment (" + id.getPath().length() + ") when max size is 255");
            DataAttachment<T> dataAttachment = new DataAttachment<>(id, persistentCodec, streamCodec,  initialValue, copyOnDeath, sync);
            // Registering under an existing id replaces the earlier attachment in the registry.
            DataAttachmentRegistry.register(dataAttachment);
            return dataAttachment;
        }
    }
}
