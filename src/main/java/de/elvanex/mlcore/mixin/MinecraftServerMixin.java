/*
 * Mixin that runs WorldgenModule.initializeOnServer with the new server once a MinecraftServer
 * constructor has returned. With require = 1, the injection must apply once or mixin application
 * fails. The parameter list mirrors the targeted constructor's arguments so the injector matches
 * them, and (Object) this is cast because the mixin class is not a MinecraftServer at compile
 * time.
 */
package de.elvanex.mlcore.mixin;

import com.mojang.datafixers.DataFixer;

import de.elvanex.mlcore.worldgen.WorldgenModule;

import java.net.Proxy;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.Services;
import net.minecraft.server.WorldStem;
import net.minecraft.server.level.progress.ChunkProgressListenerFactory;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MinecraftServer.class, priority = 995)
public class MinecraftServerMixin {
	@Inject(method = "<init>", at = @At(value = "RETURN"), require = 1)
	public void mlcore_init(
			Thread pServerThread,
			LevelStorageSource.LevelStorageAccess pStorageSource,
			PackRepository pPackRepository,
			WorldStem pWorldStem,
			Proxy pProxy,
			DataFixer pFixerUpper,
			Services pServices,
			ChunkProgressListenerFactory pProgressListenerFactory,
			CallbackInfo ci
	) {
		WorldgenModule.initializeOnServer((MinecraftServer) (Object) this);
	}
}
