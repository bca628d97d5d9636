/*
 * Boots a NeoForge host, starts a server, checks the End biome source lists the test mod's
 * void_gardens biome, joins a player and stops the server. It then checks registrations, entity
 * attributes, payloads, the config location, the loader queries and the server lifecycle order
 * through the event log.
 */
package de.elvanex.mlcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mlcore.core.MlCoreRegistries;
import de.elvanex.mlcore.core.packet.s2c.S2CDataAttachmentSync;
import de.elvanex.mlcore.modcompat.ModLoaderUtils;
import de.elvanex.mlcore.util.Side;
import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import standin.host.GameSession;

class StartNeoForgeServerTest {
    @Test
    void dedicatedServerStartsTheModThroughNeoForgesEvents() throws Exception {
        GameSession session = TestHost.boot(StartNeoForgeServerTest.class);
        session.startClient();
        MinecraftServer server = session.startServer();
        // The server-only MinecraftServerMixin readied world generation: the end source lists the added biome.
        assertTrue(server.getLevel(Level.END).getGenerator().getBiomeSource().possibleBiomes().stream()
                .anyMatch(biome -> biome.is(key -> key.location().equals(TestMod.id("void_gardens")))));
        session.beginJoin("Player").finish();
        // Stopping before the checks puts Stopping and Stopped into the log for the order check at
        // the end.
        session.stopServer();

        List<String> events = TestMod.EVENTS;
        assertTrue(events.contains("setup"));
        // The data attachment registry must exist in the root registry under its key.
        assertTrue(BuiltInRegistries.REGISTRY.containsKey(MlCoreRegistries.Keys.DATA_ATTACHMENT.location()));
        assertTrue(events.containsAll(List.of("register minecraft:item", "register mltest:widgets", "register mlcore:data_attachment")));
        // Looked up by id in the game's registry, the golem type must be the very object TestMod
        // holds.
        assertEquals(TestMod.GOLEM.get(), BuiltInRegistries.ENTITY_TYPE.get(TestMod.id("golem")));
        // Default attributes must be registered for the golem, or spawning it would lack them.
        assertTrue(DefaultAttributes.hasSupplier(TestMod.GOLEM.get()));
        assertTrue(Connection.hasPayload(ConnectionProtocol.PLAY, PacketFlow.CLIENTBOUND, S2CDataAttachmentSync.TYPE));
        assertTrue(Files.exists(GameSession.gameDir().resolve("config/moonlight/mlcore-common.wcfg")));
        assertTrue(events.contains("reloaded data data pack"));
        // The loader helpers must see the test mod, report a dedicated server side, and give the
        // game directory's config folder, where the config file was checked above.
        assertTrue(ModLoaderUtils.isModLoaded(TestMod.MOD_ID));
        assertEquals(Side.DEDICATED_SERVER, ModLoaderUtils.getSide());
        assertEquals(GameSession.gameDir().resolve("config"), ModLoaderUtils.getConfigDirectory());
        // Server lifecycle events must appear exactly once each, in this order.
        assertEquals(List.of("server Starting", "server Started", "server Stopping", "server Stopped"),
                events.stream().filter(event -> event.startsWith("server ")).toList());
    }
}
