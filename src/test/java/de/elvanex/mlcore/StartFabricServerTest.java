/*
 * Boots a Fabric host, joins one player and checks the mod's effect on the server through the
 * event log and the game's own tables: registry events, networking payloads, the common config
 * file, the server lifecycle order, the data reload and the data attachment interface on block
 * entities.
 */
package de.elvanex.mlcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mlcore.core.packet.c2s.C2SDataAttachmentSyncRequest;
import de.elvanex.mlcore.core.packet.s2c.S2CDataAttachmentSync;
import de.elvanex.mlcore.data.holder.DataAttachmentHolder;
import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.PacketFlow;

import org.junit.jupiter.api.Test;

import standin.host.GameSession;

class StartFabricServerTest {
    @Test
    void dedicatedServerStartsTheModAndFiresItsEvents() throws Exception {
        GameSession session = TestHost.boot(StartFabricServerTest.class);
        session.play("Player");

        List<String> events = TestMod.EVENTS;
        List<String> registers = events.stream().filter(event -> event.startsWith("register ")).toList();
        // Only the first three register events have a fixed order; the rest are checked by count
        // and membership below.
        assertEquals(List.of("register minecraft:attribute", "register minecraft:data_component_type", "register minecraft:armor_material"),
                registers.subList(0, 3));
        // There must be one register event per registry in the root registry.
        assertEquals(BuiltInRegistries.REGISTRY.size(), registers.size());
        assertTrue(registers.containsAll(List.of("register mltest:widgets", "register mlcore:data_attachment")));
        // setup must be logged before the first registry event.
        assertTrue(events.indexOf("setup") < events.indexOf("register minecraft:attribute"));
        assertTrue(events.contains("entrypoint server"));
        assertTrue(Connection.hasPayload(ConnectionProtocol.PLAY, PacketFlow.CLIENTBOUND, S2CDataAttachmentSync.TYPE));
        assertTrue(Connection.hasPayload(ConnectionProtocol.CONFIGURATION, PacketFlow.SERVERBOUND, C2SDataAttachmentSyncRequest.TYPE));
        // The common config file must have been written with the sync range default of 64.0.
        assertTrue(Files.readString(GameSession.gameDir().resolve("config/moonlight/mlcore-common.wcfg")).contains("range = 64.0"));
        assertEquals(List.of("server Starting", "server Started", "server Stopping", "server Stopped"),
                events.stream().filter(event -> event.startsWith("server ")).toList());
        assertTrue(events.contains("reloaded data data pack"));
        // A chest block entity created outside any level must already implement
        // DataAttachmentHolder.
        assertInstanceOf(DataAttachmentHolder.class, TestMod.CHEST.get().create(BlockPos.ZERO, TestMod.RUBY_BLOCK.get().defaultBlockState()));
    }
}
