// Stand-in for Minecraft's DataComponentType: the value type of the data component registry.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public record DataComponentType<T>(Codec<T> codec) {
}
