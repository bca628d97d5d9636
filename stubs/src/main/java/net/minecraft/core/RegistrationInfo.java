// Stand-in for Minecraft's RegistrationInfo: how an entry came into its registry.
package net.minecraft.core;

public record RegistrationInfo(String source) {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo("built-in");
}
