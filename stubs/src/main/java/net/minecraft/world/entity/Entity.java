// Stand-in for Minecraft's Entity: a thing in a level with an id and a position, saved to NBT.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Nullable
    public MinecraftServer getServer() {
        return level.getServer();
    }

    /**
     * The position is saved as separate X, Y and Z doubles here, while the game writes a
     * three-double Pos list along with motion, rotation and other fields.
     */
    public CompoundTag saveWithoutId(CompoundTag compound) {
        compound.putUUID("UUID", uuid);
        compound.putDouble("X", x);
        compound.putDouble("Y", y);
        compound.putDouble("Z", z);
        addAdditionalSaveData(compound);
        return compound;
    }

    public void load(CompoundTag compound) {
        if (compound.hasUUID("UUID")) {
            uuid = compound.getUUID("UUID");
        }
        setPos(compound.getDouble("X"), compound.getDouble("Y"), compound.getDouble("Z"));
        readAdditionalSaveData(compound);
    }

    protected abstract void addAdditionalSaveData(CompoundTag compound);

    protected abstract void readAdditionalSaveData(CompoundTag compound);
}
