// Stand-in for Minecraft's PlayerList: the players on the server; their data is saved to playerdata/<uuid>.dat and read on join.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * A failure to read or write a player file throws UncheckedIOException here, while the game's
 * player data storage logs a warning and carries on.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final Path playerDataFolder;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server, Path playerDataFolder) {
        this.server = server;
        this.playerDataFolder = playerDataFolder;
    }

    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        Path file = file(player);
        if (Files.exists(file)) {
            try {
                player.load(NbtIo.readCompressed(file));
            } catch (IOException e) {
                throw new UncheckedIOException("Failed to load player data for " + player.getScoreboardName(), e);
            }
        }
        new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        player.serverLevel().addNewPlayer(player);
    }

    public void remove(ServerPlayer player) {
        save(player);
        player.serverLevel().removePlayer(player);
        players.remove(player);
    }

    public void saveAll() {
        players.forEach(this::save);
    }

    public void removeAll() {
        new ArrayList<>(players).forEach(player -> {
            remove(player);
            player.connection.getConnection().disconnect();
        });
    }

    private void save(ServerPlayer player) {
        try {
            Files.createDirectories(playerDataFolder);
            NbtIo.writeCompressed(player.saveWithoutId(new CompoundTag()), file(player));
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to save player data for " + player.getScoreboardName(), e);
        }
    }

    private Path file(ServerPlayer player) {
        return playerDataFolder.resolve(player.getUUID() + ".dat");
    }
}
