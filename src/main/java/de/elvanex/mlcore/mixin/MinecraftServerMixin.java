package de.elvanex.mlcore.mixin;

import com.mojang.datafixers.DataFixer;

import de.elvanex.mlcore.worldgen.WorldgenModule;

import java.net.Proxy;

import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_3950;
import net.minecraft.class_6904;
import net.minecraft.class_7497;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 995 is below the default of 1000, so this mixin is applied before default-priority
 * ones.
 */
@Mixin(value = MinecraftServer.class, priority = 995)
public class MinecraftServerMixin {
	/**
	 * RETURN runs after the constructor body. require = 1 turns a failed injection into an error
	 * instead of a silent skip.
	 */
	@Inject(method = "<init>", at = @At(value = "RETURN"), require = 1)
	public void mlcore_init(
			Thread pServerThread,
			class_32.class_5143 pStorageSource,
			class_3283 pPackRepository,
			class_6904 pWorldStem,
			Proxy pProxy,
			DataFixer pFixerUpper,
			class_7497 pServices,
			class_3950 pProgressListenerFactory,
			CallbackInfo ci
	) {
		// The cast goes through Object because the mixin class is not a MinecraftServer subtype at
		// compile time.
		WorldgenModule.initializeOnServer((MinecraftServer) (Object) this);
	}
}
