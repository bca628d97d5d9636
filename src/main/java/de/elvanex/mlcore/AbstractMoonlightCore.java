package de.elvanex.mlcore;

import de.elvanex.mlcore.network.PacketChannel;
import de.elvanex.mlcore.util.Side;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

/**
 * Platform bridge implemented per loader. MoonlightCoreMod keeps the single instance in a static
 * field, so every call here goes through the platform that constructed the mod.
 */
public interface AbstractMoonlightCore {

    /**
     * Creates a platform bridged network channel. Channels should be stored in a final field.
     * @param id The channel id, must be unique.
     * @param protocolVersion The protocol version of the channel.
     * @return A network channel wrapper.
     */
    PacketChannel createChannel(ResourceLocation id, String protocolVersion);

    /**
     * Checks if a mod is loaded
     * @param id Mod id
     * @return True if mod is loaded
     */
    boolean isModLoaded(String id);

    /**
     * Retrieves the current physical side
     */
    Side getSide();

    /**
     * Returns the path to the current config directory
     */
    Path getConfigDirectory();

    /**
     * Determines if the environment is in development
     */
    boolean isDevWorkspace();
}
