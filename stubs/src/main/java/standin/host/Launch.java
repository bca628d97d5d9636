// Stand-in host entry: "java -javaagent:<stubs jar> standin.host.Launch <fabric|neoforge> <client|server>" loads the mods with
// the chosen stand-in loader and plays one session. The agent may load them first (agent argument "fabric:client", ...), so
// that test JVMs transform every class; this class touches no game class before the loader has applied the mixins.
package standin.host;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

public final class Launch {
    private static String loaded;

    public static void main(String[] args) {
        if (args.length != 2) {
            throw new IllegalArgumentException("Usage: Launch <fabric|neoforge> <client|server>");
        }
        load(args[0] + ":" + args[1]);
        GameSession.boot().play("Player");
    }

    /**
     * Loads the mods with the loader and side named "fabric:client", "fabric:server", "neoforge:client" or "neoforge:server".
     */
    public static synchronized void load(String loaderAndSide) {
        if (loaded != null && !loaded.equals(loaderAndSide)) {
            throw new IllegalStateException("Already loaded as " + loaded);
        }
        boolean client = loaderAndSide.endsWith(":client");
        switch (loaderAndSide) {
            case "fabric:client", "fabric:server" -> FabricLoaderImpl.INSTANCE.load(client ? EnvType.CLIENT : EnvType.SERVER);
            case "neoforge:client", "neoforge:server" -> FMLLoader.load(client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
            default -> throw new IllegalArgumentException("Unknown loader and side: " + loaderAndSide);
        }
        loaded = loaderAndSide;
    }

    public static String loaded() {
        return loaded;
    }

    private Launch() {
    }
}
