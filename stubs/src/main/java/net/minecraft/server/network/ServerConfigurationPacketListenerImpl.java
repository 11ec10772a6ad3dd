// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
// The tasks come from RegisterConfigurationTasksEvent, which the host posts before startConfiguration(); the
// stand-in's own: "finished" turns true when the last task finishes (where the game would send FinishConfiguration).
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.server.MinecraftServer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ServerConfigurationPacketListenerImpl extends ServerCommonPacketListenerImpl {
    private final GameProfile gameProfile;
    public final Queue<ConfigurationTask> configurationTasks = new ConcurrentLinkedQueue<>();
    private ConfigurationTask currentTask;
    public boolean finished;

    public ServerConfigurationPacketListenerImpl(MinecraftServer server, Connection connection, GameProfile gameProfile) {
        super(server, connection);
        this.gameProfile = gameProfile;
    }

    @Override
    public ConnectionProtocol protocol() {
        return ConnectionProtocol.CONFIGURATION;
    }

    public GameProfile getOwner() {
        return gameProfile;
    }

    public void startConfiguration() {
        startNextTask();
    }

    private void startNextTask() {
        if (!connection.isConnected()) return;
        currentTask = configurationTasks.poll();
        if (currentTask == null) finished = true;
        else currentTask.start(this::send);
    }

    public void finishCurrentTask(ConfigurationTask.Type type) {
        ConfigurationTask.Type current = currentTask != null ? currentTask.type() : null;
        if (!type.equals(current)) {
            throw new IllegalStateException("Unexpected request for task finish, current task: " + current + ", requested: " + type);
        }
        startNextTask();
    }
}
