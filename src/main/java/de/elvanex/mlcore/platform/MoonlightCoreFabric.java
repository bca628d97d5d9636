/*
 * Fabric implementation of AbstractMoonlightCore, kept as a single instance and handed to
 * MoonlightCoreMod by the Fabric initializer. Every query is delegated to FabricLoader, and
 * channels are built as FabricPacketChannel.
 */
package de.elvanex.mlcore.platform;

import de.elvanex.mlcore.AbstractMoonlightCore;
import de.elvanex.mlcore.network.PacketChannel;
import de.elvanex.mlcore.platform.network.FabricPacketChannel;
import de.elvanex.mlcore.util.Side;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.ResourceLocation;

public class MoonlightCoreFabric implements AbstractMoonlightCore {

    public static final MoonlightCoreFabric INSTANCE = new MoonlightCoreFabric();

    private MoonlightCoreFabric() {}

    @Override
    public PacketChannel createChannel(ResourceLocation channelID, String version) {
        return new FabricPacketChannel(channelID, version);
    }

    @Override
    public boolean isModLoaded(String modid) {
        return FabricLoader.getInstance().isModLoaded(modid);
    }

    @Override
    public Side getSide() {
        // Any environment other than CLIENT reports DEDICATED_SERVER; a client running an
        // integrated server still reports CLIENT.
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
