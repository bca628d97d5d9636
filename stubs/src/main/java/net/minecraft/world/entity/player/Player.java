// Stand-in for Minecraft's Player: a living entity with a name and an inventory that is saved with it.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    /**
     * Only max health and movement speed are set here, while the game's player builder also adds
     * attack damage, attack speed, luck and the other living-entity attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        compound.put("Inventory", inventory.save(new net.minecraft.nbt.ListTag(), level().registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        inventory.load(compound.getList("Inventory", Tag.TAG_COMPOUND), level().registryAccess());
    }
}
