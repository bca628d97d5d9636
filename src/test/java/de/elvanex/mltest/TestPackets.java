/*
 * Defines four Note packet types: ping and pong for the play phase, hello and welcome for the
 * configuration phase, each one direction. bootstrap() registers them, and register() adds further
 * play-phase client-to-server types. A Note is written as its text only, and its type comes from
 * the Handler that decodes it. Each handler appends a line to the static RECEIVED list, and a ping
 * is answered with a pong through the context's sender.
 */
package de.elvanex.mltest;

import de.elvanex.mlcore.network.AbstractPacketDispatcher;
import de.elvanex.mlcore.network.packet.MoonlightPacket;
import de.elvanex.mlcore.network.packet.PacketContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The test mod's packets: one per phase and direction. Each handler records what its context gave it, and a ping is
 * answered with a pong through the reply sender.
 */
public final class TestPackets extends AbstractPacketDispatcher {
    public static final CustomPacketPayload.Type<Note> PING = new CustomPacketPayload.Type<>(TestMod.id("ping"));
    public static final CustomPacketPayload.Type<Note> PONG = new CustomPacketPayload.Type<>(TestMod.id("pong"));
    public static final CustomPacketPayload.Type<Note> HELLO = new CustomPacketPayload.Type<>(TestMod.id("hello"));
    public static final CustomPacketPayload.Type<Note> WELCOME = new CustomPacketPayload.Type<>(TestMod.id("welcome"));
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    TestPackets() {
        super(TestMod.id("main"), 2);
    }

    @Override
    public void bootstrap() {
        this.addPlayC2S(PING, new Handler(PING));
        this.addPlayS2C(PONG, new Handler(PONG));
        this.addConfigureC2S(HELLO, new Handler(HELLO));
        this.addConfigureS2C(WELCOME, new Handler(WELCOME));
    }

    /**
     * Adds one more client-to-server play type with the same handler, so tests can register types
     * beyond the four bootstrapped ones.
     */
    public void register(CustomPacketPayload.Type<Note> type) {
        this.addPlayC2S(type, new Handler(type));
    }

    /**
     * The type field picks which Handler getHandler returns; it is not written to the buffer.
     */
    public record Note(CustomPacketPayload.Type<Note> type, String text) implements MoonlightPacket<Note> {
        @Override
        public PacketHandler<Note> getHandler() {
            return new Handler(type);
        }
    }

    private record Handler(CustomPacketPayload.Type<Note> type) implements MoonlightPacket.PacketHandler<Note> {
        @Override
        public void encode(FriendlyByteBuf buf, Note message) {
            buf.writeUtf(message.text());
        }

        @Override
        public Note decode(FriendlyByteBuf buf) {
            // The type comes from the handler, so a decoded Note carries the type the handler was
            // built for.
            return new Note(type, buf.readUtf());
        }

        @Override
        public PacketContext getContext(Note packet) {
            // Logs e.g. "ping hi player=null listener=null server=false" when the context gives no
            // player, listener or server.
            return (player, sender, listener, server) -> {
                RECEIVED.add(type.id().getPath() + " " + packet.text()
                        + " player=" + (player == null ? null : player.getScoreboardName() + "/" + player.getClass().getSimpleName())
                        + " listener=" + (listener == null ? null : listener.getClass().getSimpleName())
                        + " server=" + (server != null));
                // Compared by reference with PING, so only the ping handler replies, e.g. "hi"
                // gets a pong "re hi".
                if (type == PING) {
                    sender.sendPacket(new Note(PONG, "re " + packet.text()));
                }
            };
        }
    }
}
