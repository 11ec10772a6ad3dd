// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

public abstract class ClientCommonPacketListenerImpl implements ICommonPacketListener {
    protected final Connection connection;

    protected ClientCommonPacketListenerImpl(Connection connection) {
        this.connection = connection;
        connection.setListener(this);
    }

    @Override
    public PacketFlow flow() {
        return PacketFlow.CLIENTBOUND;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }
}
