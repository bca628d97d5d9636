// Stand-in for Minecraft's ArmorMaterial: the value type of the armor material registry.
package net.minecraft.world.item;

import java.util.Map;

public record ArmorMaterial(Map<String, Integer> defense, int enchantmentValue) {
}
