// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

public abstract class ServerCommonPacketListenerImpl implements ICommonPacketListener {
    protected final MinecraftServer server;
    protected final Connection connection;

    public ServerCommonPacketListenerImpl(MinecraftServer server, Connection connection) {
        this.server = server;
        this.connection = connection;
        // Minecraft's constructor does not register itself on the connection as this stub does.
        connection.setListener(this);
    }

    @Override
    public PacketFlow flow() {
        return PacketFlow.SERVERBOUND;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }
}
