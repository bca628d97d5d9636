// Stand-in for Minecraft's DedicatedServer: a server without a client in the same game.
package net.minecraft.server.dedicated;

import com.mojang.datafixers.DataFixer;

import java.net.Proxy;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.Services;
import net.minecraft.server.WorldStem;
import net.minecraft.server.level.progress.ChunkProgressListenerFactory;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelStorageSource;

public class DedicatedServer extends MinecraftServer {
    /**
     * Unlike Minecraft's constructor, this one takes no DedicatedServerSettings, so there are no
     * server properties.
     */
    public DedicatedServer(Thread serverThread, LevelStorageSource.LevelStorageAccess storageSource, PackRepository packRepository, WorldStem worldStem,
                           DataFixer fixerUpper, Services services, ChunkProgressListenerFactory progressListenerFactory) {
        super(serverThread, storageSource, packRepository, worldStem, Proxy.NO_PROXY, fixerUpper, services, progressListenerFactory);
    }
}
