/*
 * Answers the loader-neutral environment queries through NeoForge's FML APIs: the loader kind, the
 * physical side, whether the game runs outside production, whether a mod id is loaded and where
 * the config directory is. A private constructor leaves the single PLATFORM instance as the only
 * one.
 */
package de.elvanex.mlcore.platform;

import de.elvanex.mlcore.core.platform.LoaderEnvironment;
import de.elvanex.mlcore.core.platform.Platform;
import de.elvanex.mlcore.core.util.Side;

import java.nio.file.Path;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.FMLPaths;

public class NeoforgePlatform implements LoaderEnvironment {
	public static final Platform PLATFORM = new Platform("NeoForge", new NeoforgePlatform());

	private NeoforgePlatform() {
	}

	@Override
	public Loader loader() {
		return Loader.NEOFORGE;
	}

	@Override
	public Side side() {
		// Every dist that is not the client, including a server, is reported as DEDICATED_SERVER.
		return FMLLoader.getDist().isClient() ? Side.CLIENT : Side.DEDICATED_SERVER;
	}

	@Override
	public boolean isDevWorkspace() {
		return !FMLLoader.isProduction();
	}

	@Override
	public boolean isModLoaded(String modID) {
		return ModList.get().isLoaded(modID);
	}

	@Override
	public Path getConfigDirectory() {
		return FMLPaths.CONFIGDIR.get();
	}
}
