// Stand-in for Minecraft's Connection: one end of a link between a client and a server in the same JVM. Every packet is
// written to bytes with its codec, handed to the other end and read back there, then handled by that end's listener.
// The custom payload codecs of each phase and direction, and where arriving payloads go, are set by the loader stand-ins.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.LoggerFactory;

public class Connection {
    private static final Map<String, StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload>> PAYLOAD_CODECS = new ConcurrentHashMap<>();
    public static volatile BiConsumer<PacketListener, CustomPacketPayload> payloadHandler = (listener, payload) -> {
        throw new IllegalStateException("No handler for payload " + payload.type().id());
    };

    private final PacketFlow receiving;
    @Nullable
    private Connection peer;
    @Nullable
    private PacketListener packetListener;
    private RegistryAccess registryAccess = RegistryAccess.EMPTY;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    @SuppressWarnings("unchecked")
    public static <B extends FriendlyByteBuf, T extends CustomPacketPayload> void registerPayload(ConnectionProtocol protocol, PacketFlow flow,
                                                                                              CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (PAYLOAD_CODECS.putIfAbsent(key(protocol, flow, type.id()), (StreamCodec<? super FriendlyByteBuf, T>) codec) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " is already registered for " + protocol + " " + flow);
        }
        LoggerFactory.getLogger(Connection.class).info("Registered payload {} for {} {}", type.id(), protocol, flow);
    }

    public static boolean hasPayload(ConnectionProtocol protocol, PacketFlow flow, CustomPacketPayload.Type<?> type) {
        return PAYLOAD_CODECS.containsKey(key(protocol, flow, type.id()));
    }

    private static String key(ConnectionProtocol protocol, PacketFlow flow, ResourceLocation id) {
        return protocol + "/" + flow + "/" + id;
    }

    public static void connect(Connection server, Connection client) {
        server.peer = client;
        client.peer = server;
    }

    @SuppressWarnings("unchecked")
    public static void writePayload(FriendlyByteBuf buffer, CustomPacketPayload payload) {
        PacketBuffer packetBuffer = (PacketBuffer) buffer;
        StreamCodec<? super FriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<? super FriendlyByteBuf, CustomPacketPayload>) codec(packetBuffer, payload.type().id());
        buffer.writeResourceLocation(payload.type().id());
        codec.encode(buffer, payload);
    }

    private static CustomPacketPayload readPayload(PacketBuffer buffer) {
        return codec(buffer, buffer.readResourceLocation()).decode(buffer);
    }

    private static StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload> codec(PacketBuffer buffer, ResourceLocation id) {
        StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload> codec = PAYLOAD_CODECS.get(key(buffer.protocol, buffer.flow, id));
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered for " + buffer.protocol + " " + buffer.flow);
        }
        return codec;
    }

    public PacketFlow getSending() {
        return receiving.getOpposite();
    }

    public void setListener(PacketListener packetListener, RegistryAccess registryAccess) {
        this.packetListener = packetListener;
        this.registryAccess = registryAccess;
    }

    public void disconnect() {
        // Takes no reason and only unlinks the two ends; Minecraft's disconnect carries a reason
        // and closes the channel.
        if (peer != null) {
            peer.peer = null;
            peer = null;
        }
    }

    public void send(Packet<?> packet) {
        // Throws when unconnected, where Minecraft queues the packet until the channel is ready.
        if (peer == null || packetListener == null) {
            throw new IllegalStateException("Not connected");
        }
        // Packets are prefixed with their type id as text; Minecraft writes a var-int packet id.
        PacketBuffer buffer = new PacketBuffer(Unpooled.buffer(), registryAccess, packetListener.protocol(), getSending());
        buffer.writeResourceLocation(packet.type());
        packet.write(buffer);
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        // The peer decodes and handles the packet at once on this thread, not on a network thread
        // as in Minecraft.
        peer.receive(bytes);
    }

    @SuppressWarnings("unchecked")
    private void receive(byte[] bytes) {
        PacketBuffer buffer = new PacketBuffer(Unpooled.wrappedBuffer(bytes), registryAccess, packetListener.protocol(), receiving);
        ResourceLocation type = buffer.readResourceLocation();
        Packet<?> packet;
        if (type.equals(ClientboundBlockEntityDataPacket.TYPE)) {
            packet = new ClientboundBlockEntityDataPacket(buffer);
        } else if (type.equals(ClientboundCustomPayloadPacket.TYPE)) {
            packet = receiving == PacketFlow.CLIENTBOUND ? new ClientboundCustomPayloadPacket(readPayload(buffer)) : new ServerboundCustomPayloadPacket(readPayload(buffer));
        } else {
            // Only block entity data and custom payload packets are read; any other type throws,
            // unlike Minecraft's full protocol.
            throw new IllegalArgumentException("Unknown packet " + type);
        }
        if (buffer.isReadable()) {
            throw new IllegalStateException("Packet " + type + " was larger than expected, " + buffer.readableBytes() + " bytes extra");
        }
        ((Packet<PacketListener>) packet).handle(packetListener);
    }

    /**
     * The buffer a packet is written to and read from: it knows the phase and direction its custom payloads travel in.
     */
    private static final class PacketBuffer extends RegistryFriendlyByteBuf {
        private final ConnectionProtocol protocol;
        private final PacketFlow flow;

        PacketBuffer(ByteBuf source, RegistryAccess registryAccess, ConnectionProtocol protocol, PacketFlow flow) {
            super(source, registryAccess);
            this.protocol = protocol;
            this.flow = flow;
        }
    }
}
