// Stand-in host: one game session. On a client the game client exists from the start and the server is its integrated one;
// on a dedicated server the joining player comes from a remote client in the same JVM. Every packet between the two is
// encoded and decoded on the way.
package standin.host;

import com.mojang.datafixers.DataFixer;

import java.net.Proxy;
import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.Services;
import net.minecraft.server.WorldStem;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.progress.ChunkProgressListenerFactory;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GameSession {
    private static final Logger LOGGER = LoggerFactory.getLogger("StandInHost");

    private final boolean client;
    @Nullable
    private final Minecraft minecraft;
    @Nullable
    private MinecraftServer server;

    private GameSession(boolean client) {
        this.client = client;
        // On a client the game client is created first: the loaders set the mods up while it is being made.
        this.minecraft = client ? new Minecraft() : null;
    }

    /**
     * Sets the mods up with the loader the JVM was loaded with (see Launch).
     */
    public static GameSession boot() {
        String loaded = Launch.loaded();
        GameSession session = new GameSession(loaded.endsWith(":client"));
        LOGGER.info("Booting {} ({})", loaded, gameDir());
        if (loaded.startsWith("fabric")) {
            FabricHost.boot(session.client);
        } else {
            NeoForgeHost.boot(session.client);
        }
        return session;
    }

    public static Path gameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath();
    }

    /**
     * Starts the client, a server, lets one player join and leave, and stops both.
     */
    public void play(String playerName) {
        startClient();
        startServer();
        beginJoin(playerName).finish();
        stopServer();
        stopClient();
        LOGGER.info("Session over");
    }

    public void startClient() {
        if (minecraft != null) {
            minecraft.run();
            LOGGER.info("Client started");
        }
    }

    public void stopClient() {
        if (client) {
            minecraft.stop();
            LOGGER.info("Client stopped");
        }
    }

    public MinecraftServer startServer() {
        WorldStem worldStem = WorldStem.load("world", Long.getLong("standin.seed", "world".hashCode()), Thread.currentThread().getContextClassLoader());
        LevelStorageSource.LevelStorageAccess access = new LevelStorageSource(gameDir().resolve(client ? "saves" : ".")).createAccess("world");
        DataFixer dataFixer = new DataFixer() {
        };
        ChunkProgressListenerFactory progress = new ChunkProgressListenerFactory() {
        };
        server = client
                ? new MinecraftServer(Thread.currentThread(), access, new PackRepository(), worldStem, Proxy.NO_PROXY, dataFixer, new Services(), progress)
                : new DedicatedServer(Thread.currentThread(), access, new PackRepository(), worldStem, dataFixer, new Services(), progress);
        if (minecraft != null) {
            minecraft.setSingleplayerServer(server);
        }
        server.startServer();
        LOGGER.info("Server started with {} levels", server.getAllLevels().size());
        return server;
    }

    public void stopServer() {
        server.stopServer();
        if (client) {
            minecraft.setConnection(null);
            minecraft.player = null;
            minecraft.setSingleplayerServer(null);
        }
        LOGGER.info("Server stopped and saved");
    }

    @Nullable
    public MinecraftServer server() {
        return server;
    }

    /**
     * Connects a player and starts its configuration, where the loaders' hooks run: the connection is left in its
     * configuration phase until finish().
     */
    public Join beginJoin(String playerName) {
        // On a dedicated server every player joins from a remote client of its own.
        Minecraft joining = client ? minecraft : new Minecraft();
        Connection serverSide = new Connection(PacketFlow.SERVERBOUND);
        Connection clientSide = new Connection(PacketFlow.CLIENTBOUND);
        Connection.connect(serverSide, clientSide);
        LOGGER.info("{} is connecting", playerName);
        Join join = new Join(playerName, new ServerConfigurationPacketListenerImpl(server, serverSide),
                new ClientConfigurationPacketListenerImpl(joining, clientSide, server.registryAccess()));
        join.serverListener.startConfiguration();
        return join;
    }

    public final class Join {
        private final String playerName;
        private final ServerConfigurationPacketListenerImpl serverListener;
        private final ClientConfigurationPacketListenerImpl clientListener;

        private Join(String playerName, ServerConfigurationPacketListenerImpl serverListener, ClientConfigurationPacketListenerImpl clientListener) {
            this.playerName = playerName;
            this.serverListener = serverListener;
            this.clientListener = clientListener;
        }

        public ServerConfigurationPacketListenerImpl serverListener() {
            return serverListener;
        }

        public ClientConfigurationPacketListenerImpl clientListener() {
            return clientListener;
        }

        /**
         * Ends the configuration phase: the player is placed in the overworld and the client enters it.
         */
        public ServerPlayer finish() {
            ServerPlayer player = new ServerPlayer(server.overworld(), playerName);
            player.setPos(0.5, 64.0, 0.5);
            server.getPlayerList().placeNewPlayer(serverListener.getConnection(), player);
            ClientLevel level = new ClientLevel(player.level().dimension(), server.registryAccess());
            LocalPlayer localPlayer = new LocalPlayer(level, playerName, player.getUUID());
            localPlayer.setPos(0.5, 64.0, 0.5);
            level.addPlayer(localPlayer);
            Minecraft joining = clientListener.getMinecraft();
            joining.player = localPlayer;
            joining.setConnection(new ClientPacketListener(joining, clientListener.getConnection(), level));
            LOGGER.info("{} joined {}", playerName, level.dimension().location());
            return player;
        }
    }
}
