// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;
    private HandlerThread thread = HandlerThread.MAIN;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public PayloadRegistrar executesOn(HandlerThread thread) {
        PayloadRegistrar copy = new PayloadRegistrar(version);
        copy.thread = thread;
        return copy;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        return register(ConnectionProtocol.PLAY, PacketFlow.CLIENTBOUND, type, reader, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        return register(ConnectionProtocol.PLAY, PacketFlow.SERVERBOUND, type, reader, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar configurationToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        return register(ConnectionProtocol.CONFIGURATION, PacketFlow.CLIENTBOUND, type, reader, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar configurationToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        return register(ConnectionProtocol.CONFIGURATION, PacketFlow.SERVERBOUND, type, reader, handler);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar register(ConnectionProtocol protocol, PacketFlow flow, CustomPacketPayload.Type<T> type, StreamCodec<?, T> codec, IPayloadHandler<T> handler) {
        IPayloadHandler<T> threaded = thread == HandlerThread.MAIN ? (payload, context) -> context.enqueueWork(() -> handler.handle(payload, context)) : handler;
        // The version is never passed on, so unlike NeoForge no version is checked against the
        // other side.
        NetworkRegistry.register(protocol, flow, type.id(), codec, threaded);
        return this;
    }
}
