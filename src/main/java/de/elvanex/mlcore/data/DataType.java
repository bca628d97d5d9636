/*
 * Describes one kind of value a DataTypeHolder can carry: an id, plus an optional codec for
 * saving, stream codec for packets, sync predicate and default supplier. Builder.build checks the
 * id and registers the new type with DataTypeRegistry, replacing any earlier type with the same
 * id. Equality and hashing use the id alone. A type counts as synced exactly when it has a sync
 * predicate.
 */
package de.elvanex.mlcore.data;

import com.mojang.serialization.Codec;

import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class DataType<T> {

    private final ResourceLocation id;
    @Nullable
    private final Codec<T> persistentCodec;
    @Nullable
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> packetCodec;
    @Nullable
    private final TargetSyncPredicate syncPredicate;
    @Nullable
    private final Supplier<T> defaultValue;

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    protected DataType(ResourceLocation pId, @Nullable Codec<T> pPersistentCodec,
                    @Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> pPacketCodec,
                    @Nullable TargetSyncPredicate pTargetSyncPredicate,
                    Supplier<T> pDefaultValue) {
        this.id = pId;
        this.persistentCodec = pPersistentCodec;
        this.packetCodec = pPacketCodec;
        this.syncPredicate = pTargetSyncPredicate;
        this.defaultValue = pDefaultValue;
    }

    @Override
    public boolean equals(Object obj) {
        // The DataType<?> pattern accepts any type argument, so two types with different T but
        // equal ids are equal.
        if (obj instanceof DataType<?> otherDataType) {
            if (otherDataType == this) {
                return true;
            }

            return Objects.equals(this.id(), otherDataType.id());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals.
        return Objects.hashCode(this.id());
    }

    /**
     * Only the predicate decides this; build never checks that a synced type also has a
     * packetCodec.
     */
    public boolean isSynced() {
        return this.syncPredicate != null;
    }

    public ResourceLocation id() {
        return id;
    }

    public Codec<T> persistentCodec() {
        return this.persistentCodec;
    }

    public StreamCodec<? super RegistryFriendlyByteBuf, T> packetCodec() {
        return this.packetCodec;
    }

    public TargetSyncPredicate syncPredicate() {
        return this.syncPredicate;
    }

    public Supplier<T> defaultValue() {
        return this.defaultValue;
    }

    public static class Builder<T> {
        private Codec<T> persistentCodec;
        private StreamCodec<? super RegistryFriendlyByteBuf, T> packetCodec;
        private TargetSyncPredicate syncPredicate;
        private Supplier<T> defaultValue;

        private Builder() {}

        public Builder<T> persistentCodec(Codec<T> pPersistentCodec) {
            this.persistentCodec = pPersistentCodec;
            return this;
        }

        public Builder<T> packetCodec(StreamCodec<? super RegistryFriendlyByteBuf, T> pPacketCodec) {
            this.packetCodec = pPacketCodec;
            return this;
        }

        public Builder<T> syncPredicate(TargetSyncPredicate pSyncPredicate) {
            this.syncPredicate = pSyncPredicate;
            return this;
        }

        public Builder<T> defaultValue(Supplier<T> pDefaultValue) {
            this.defaultValue = pDefaultValue;
            return this;
        }

        public DataType<T> build(ResourceLocation pID) {
            Objects.requireNonNull(pID, "ID of data type can't be null");

            // The limit applies only to synced types and measures only the path, not the
            // namespace. For example, a 300-character path fails here when a sync predicate is set
            // but builds without it.
            if (this.syncPredicate != null) {
                if (pID.getPath().length() > 256) {
                    throw new IllegalArgumentException("ID of data type it's too long for a synched packet.\n\t- Give ID: %s (%s) \n\t- Maximum length: 256"
                            .formatted(pID, pID.getPath().length()));
                }
            }

            // Every build registers, so building twice with the same id leaves the second instance
            // in the registry.
            DataType<T> dataType = new DataType<>(pID, persistentCodec, packetCodec, syncPredicate, defaultValue);
            DataTypeRegistry.register(dataType);
            return dataType;
        }
    }

    @FunctionalInterface
    public interface TargetSyncPredicate extends BiPredicate<DataTypeHolder, ServerPlayer> {

        static TargetSyncPredicate all() {
            return (holder, player) -> true;
        }

        static TargetSyncPredicate onlyTarget() {
            // Uses a reference comparison, so it is true only when the holder is that very
            // ServerPlayer instance.
            return (holder, player) -> holder == player;
        }

        static TargetSyncPredicate allExceptTarget() {
            // The inverse of onlyTarget: it is false only when the holder is that same player
            // instance.
            return (holder, player) -> holder != player;
        }

    }

}
