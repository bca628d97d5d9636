/*
 * Adapts the core's platform hooks to the Fabric loader by delegating each query (mod presence,
 * environment side, config directory, development mode) to the FabricLoader singleton, and creates
 * Fabric-backed packet channels. Callers reach it only through INSTANCE because the constructor is
 * private.
 */
package de.elvanex.mlcore;

import de.elvanex.mlcore.network.FabricPacketChannel;
import de.elvanex.mlcore.network.PacketChannel;
import de.elvanex.mlcore.util.Side;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

public class MoonlightCoreFabric implements AbstractMoonlightCore {
    public static final MoonlightCoreFabric INSTANCE = new MoonlightCoreFabric();

    private MoonlightCoreFabric() {}

    @Override
    public PacketChannel createChannel(class_2960 channelID, String version) {
        // Each call builds a new channel; nothing here caches channels by ID.
        return new FabricPacketChannel(channelID, version);
    }

    @Override
    public boolean isModLoaded(String modid) {
        return FabricLoader.getInstance().isModLoaded(modid);
    }

    @Override
    public Side getSide() {
        // Only a CLIENT environment maps to CLIENT; every other environment type is reported as
        // DEDICATED_SERVER.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT ? Side.CLIENT : Side.DEDICATED_SERVER;
    }

    @Override
    public Path getConfigDirectory() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public boolean isDevWorkspace() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }
}
