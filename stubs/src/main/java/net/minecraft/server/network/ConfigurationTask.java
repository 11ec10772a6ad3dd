// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

import java.util.function.Consumer;

public interface ConfigurationTask {
    void start(Consumer<Packet<?>> task);

    Type type();

    record Type(String id) {
    }
}
