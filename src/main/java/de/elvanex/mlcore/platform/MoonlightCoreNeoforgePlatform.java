/*
 * NeoForge implementation of AbstractMoonlightCore that answers loader queries through FML and
 * creates a NeoforgePacketChannel for each requested channel.
 */
package de.elvanex.mlcore.platform;

import de.elvanex.mlcore.AbstractMoonlightCore;
import de.elvanex.mlcore.network.PacketChannel;
import de.elvanex.mlcore.platform.network.NeoforgePacketChannel;
import de.elvanex.mlcore.util.Side;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.FMLPaths;

public class MoonlightCoreNeoforgePlatform implements AbstractMoonlightCore {

    /**
     * Single shared instance; the private constructor prevents any other instance.
     */
    public static final MoonlightCoreNeoforgePlatform INSTANCE = new MoonlightCoreNeoforgePlatform();

    private MoonlightCoreNeoforgePlatform() {
        //Silent Constructor
    }

    @Override
    public PacketChannel createChannel(ResourceLocation channelID, String version) {
        return new NeoforgePacketChannel(channelID, version);
    }

    @Override
    public boolean isModLoaded(String modid) {
        return ModList.get().isLoaded(modid);
    }

    @Override
    public Side getSide() {
        // Any distribution that is not the client maps to DEDICATED_SERVER, so a client hosting
        // its own world still reports CLIENT.
        return FMLLoader.getDist().isClient() ? Side.CLIENT : Side.DEDICATED_SERVER;
    }

    @Override
    public Path getConfigDirectory() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public boolean isDevWorkspace() {
        // True when FML reports a non-production launch, such as running from a development
        // workspace.
        return !FMLLoader.isProduction();
    }
}
