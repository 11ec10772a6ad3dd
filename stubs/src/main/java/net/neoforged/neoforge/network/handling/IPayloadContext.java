// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

import java.util.concurrent.CompletableFuture;

/**
 * Declares fewer methods than NeoForge's IPayloadContext, which also offers flow() and protocol().
 */
public interface IPayloadContext {
    ICommonPacketListener listener();

    Player player();

    default void reply(CustomPacketPayload payload) {
        listener().send(payload);
    }

    default void disconnect(Component reason) {
        listener().disconnect(reason);
    }

    CompletableFuture<Void> enqueueWork(Runnable task);

    void finishCurrentTask(ConfigurationTask.Type type);
}
