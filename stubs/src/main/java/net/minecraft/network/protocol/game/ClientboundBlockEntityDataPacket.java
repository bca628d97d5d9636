// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: a block entity's update tag, sent to the clients that see it.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public record ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> blockEntityType, CompoundTag tag) implements Packet<ClientGamePacketListener> {
    public static final ResourceLocation TYPE = ResourceLocation.withDefaultNamespace("block_entity_data");

    public ClientboundBlockEntityDataPacket(FriendlyByteBuf buffer) {
        this(buffer.readBlockPos(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(buffer.readResourceLocation()), buffer.readNbt());
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.getBlockPos(), blockEntity.getType(),
                blockEntity.getUpdateTag(blockEntity.getLevel().registryAccess()));
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeBlockPos(pos);
        // Sends the type as its resource location; Minecraft sends the registry's numeric id.
        buffer.writeResourceLocation(BlockEntityType.getKey(blockEntityType));
        buffer.writeNbt(tag);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleBlockEntityData(this);
    }
}
