// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
// The loopback: payload codecs and handlers by protocol, direction and id. A payload is encoded with its codec into a
// fresh buffer, decoded, and handed to the receiving listener's handler; an unregistered one throws, naming its id.
// The stand-in's own: MAIN-thread handlers (IPayloadContext.enqueueWork) wait in one queue until runQueuedWork().
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkRegistry {
    private record Registration(StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec, IPayloadHandler<CustomPacketPayload> handler) {
    }

    private static final Map<String, Registration> REGISTRATIONS = new ConcurrentHashMap<>();
    private static final Queue<Runnable> MAIN_THREAD_WORK = new ConcurrentLinkedQueue<>();

    @SuppressWarnings("unchecked")
    static void register(ConnectionProtocol protocol, PacketFlow flow, ResourceLocation id, StreamCodec<?, ?> codec, IPayloadHandler<?> handler) {
        // A repeated protocol, flow and id silently replaces the earlier entry here, while
        // NeoForge refuses a payload id that is already registered.
        REGISTRATIONS.put(protocol + " " + flow + " " + id, new Registration((StreamCodec<FriendlyByteBuf, CustomPacketPayload>) codec, (IPayloadHandler<CustomPacketPayload>) handler));
    }

    private static Registration get(ConnectionProtocol protocol, PacketFlow flow, ResourceLocation id) {
        Registration registration = REGISTRATIONS.get(protocol + " " + flow + " " + id);
        if (registration == null) {
            throw new UnsupportedOperationException("Payload " + id + " may not be sent to the " + (flow == PacketFlow.CLIENTBOUND ? "client" : "server") + " during " + protocol);
        }
        return registration;
    }

    public static boolean hasChannel(ConnectionProtocol protocol, ResourceLocation id) {
        return REGISTRATIONS.containsKey(protocol + " " + PacketFlow.CLIENTBOUND + " " + id) || REGISTRATIONS.containsKey(protocol + " " + PacketFlow.SERVERBOUND + " " + id);
    }

    public static FriendlyByteBuf encode(ConnectionProtocol protocol, PacketFlow flow, CustomPacketPayload payload) {
        // Play payloads get RegistryAccess.EMPTY here, while NeoForge uses the connection's
        // registries.
        FriendlyByteBuf buf = protocol == ConnectionProtocol.PLAY ? new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY) : new FriendlyByteBuf(Unpooled.buffer());
        get(protocol, flow, payload.type().id()).codec().encode(buf, payload);
        return buf;
    }

    public static void handle(ICommonPacketListener listener, ResourceLocation id, FriendlyByteBuf buf) {
        Registration registration = get(listener.protocol(), listener.flow(), id);
        registration.handler().handle(registration.codec().decode(buf), new Context(listener));
    }

    public static void runQueuedWork() {
        Runnable work;
        while ((work = MAIN_THREAD_WORK.poll()) != null) work.run();
    }

    private record Context(ICommonPacketListener listener) implements IPayloadContext {
        @Override
        public Player player() {
            if (listener instanceof ServerGamePacketListenerImpl game) return game.player;
            if (listener instanceof ClientPacketListener) return Minecraft.getInstance().player;
            throw new UnsupportedOperationException("Attempted to retrieve the player during the " + listener.protocol() + " phase.");
        }

        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            // If the task throws, the exception leaves runQueuedWork and this future never
            // completes, unlike NeoForge, whose future completes exceptionally.
            MAIN_THREAD_WORK.add(() -> {
                task.run();
                future.complete(null);
            });
            return future;
        }

        /**
         * Outside the server configuration phase the cast throws ClassCastException here, while
         * NeoForge throws UnsupportedOperationException.
         */
        @Override
        public void finishCurrentTask(ConfigurationTask.Type type) {
            ((ServerConfigurationPacketListenerImpl) listener).finishCurrentTask(type);
        }
    }
}
