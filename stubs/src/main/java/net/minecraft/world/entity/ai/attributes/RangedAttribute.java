// Stand-in for Minecraft's RangedAttribute: an attribute with a range (the stand-in never clamps, so it keeps only the default).
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    public RangedAttribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        super(descriptionId, defaultValue);
    }
}
