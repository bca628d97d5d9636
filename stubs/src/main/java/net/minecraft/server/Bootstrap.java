// Stand-in for Minecraft's Bootstrap: fills the built-in registries with the vanilla content, once.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public class Bootstrap {
    private static boolean isBootstrapped;

    public static synchronized void bootStrap() {
        if (!isBootstrapped) {
            isBootstrapped = true;
            // Reading one field of each class runs its registrations.
            for (Object vanilla : new Object[]{Blocks.AIR, Fluids.EMPTY, Items.AIR, EntityType.PLAYER, Attributes.MAX_HEALTH}) {
                Objects.requireNonNull(vanilla, "Unable to load registries");
            }
        }
    }
}
