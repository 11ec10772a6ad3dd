// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.PacketFlow;

public class ClientPacketListener extends ClientCommonPacketListenerImpl {
    public ClientPacketListener(Connection connection) {
        super(connection);
    }

    public ClientPacketListener() {
        this(new Connection(PacketFlow.CLIENTBOUND));
    }

    @Override
    public ConnectionProtocol protocol() {
        return ConnectionProtocol.PLAY;
    }
}
