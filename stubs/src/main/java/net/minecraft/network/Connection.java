// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
// One end of a loopback connection: a custom payload sent here is encoded, decoded and handled by the peer's
// listener (NetworkRegistry). The stand-in's own: connect(a, b) joins two ends; sentPayloads lists what this end sent.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import java.util.ArrayList;
import java.util.List;

public class Connection {
    private final PacketFlow receiving;
    private Connection peer;
    private PacketListener packetListener;
    private DisconnectionDetails disconnectionDetails;
    public final List<CustomPacketPayload> sentPayloads = new ArrayList<>();

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    public static void connect(Connection a, Connection b) {
        a.peer = b;
        b.peer = a;
    }

    public void setListener(PacketListener listener) {
        this.packetListener = listener;
    }

    public PacketListener getPacketListener() {
        return packetListener;
    }

    public void send(Packet<?> packet) {
        if (!isConnected()) return;
        CustomPacketPayload payload = packet instanceof ClientboundCustomPayloadPacket p ? p.payload() : ((ServerboundCustomPayloadPacket) packet).payload();
        FriendlyByteBuf buf = NetworkRegistry.encode(packetListener.protocol(), receiving.getOpposite(), payload);
        sentPayloads.add(payload);
        if (peer != null && peer.isConnected()) {
            NetworkRegistry.handle((ICommonPacketListener) peer.packetListener, payload.type().id(), buf);
        }
    }

    public void disconnect(Component reason) {
        if (!isConnected()) return;
        disconnectionDetails = new DisconnectionDetails(reason);
        if (peer != null) peer.disconnect(reason);
    }

    public boolean isConnected() {
        return disconnectionDetails == null;
    }

    public DisconnectionDetails getDisconnectionDetails() {
        return disconnectionDetails;
    }
}
