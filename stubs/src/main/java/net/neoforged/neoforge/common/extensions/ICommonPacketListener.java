// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public interface ICommonPacketListener extends PacketListener {
    Connection getConnection();

    default void send(Packet<?> packet) {
        getConnection().send(packet);
    }

    default void send(CustomPacketPayload payload) {
        send(flow() == PacketFlow.SERVERBOUND ? new ClientboundCustomPayloadPacket(payload) : new ServerboundCustomPayloadPacket(payload));
    }

    default void disconnect(Component reason) {
        getConnection().disconnect(reason);
    }

    default boolean hasChannel(CustomPacketPayload.Type<?> type) {
        // Checks only this side's registrations, in either direction, while NeoForge asks what was
        // negotiated with the other side.
        return NetworkRegistry.hasChannel(protocol(), type.id());
    }
}
