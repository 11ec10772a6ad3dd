/*
 * Runs a server and its clients in one process for the network tests. init installs the test mods,
 * sets a temporary game directory when none is loaded, registers the Forge event handlers and the
 * sync and test channels, then starts the server and creates the client instance. login links a
 * server and a client Connection and, for a client, runs the configuration phase before creating
 * the ServerPlayer and LocalPlayer; logout undoes this and fires the client Disconnect event.
 * Player reads what each end sent from the payloads its connections recorded.
 */
package invoke.kitty.kritter.network

import com.mojang.authlib.GameProfile
import invoke.kitty.kritter.client.events.ClientConnectionEvents
import invoke.kitty.kritter.config.impl.sync.ConfigSync
import invoke.kitty.kritter.config.impl.sync.client.ConfigSyncClient
import invoke.kitty.kritter.network.impl.KittyPacketPayload
import invoke.kitty.kritter.platform.TestMods
import net.minecraft.client.Minecraft
import net.minecraft.client.main.GameConfig
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.ClientPacketListener
import net.minecraft.client.player.LocalPlayer
import net.minecraft.network.Connection
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.PacketFlow
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl
import net.minecraft.server.network.ServerGamePacketListenerImpl
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.network.registration.NetworkRegistry
import net.neoforged.neoforge.server.ServerLifecycleHooks
import java.nio.file.Files
import java.util.UUID

/**
 * The host's part of the loopback network: one server; the channels are initialized, then RegisterPayloadHandlersEvent
 * is posted once on the mod bus. One process holds one client: one logged-in [Player] at a time plays its end.
 */
object Loopback {
    val server = MinecraftServer()
    val level = ServerLevel(server)
    private val players = mutableListOf<Player>()

    init {
        TestMods.install()
        // Keeps paths already loaded in this JVM; otherwise points them at a fresh temporary
        // directory.
        if (FMLPaths.GAMEDIR.get() == null) FMLPaths.loadAbsolutePaths(Files.createTempDirectory("kritter-network"))
        // Registering a Class on the bus subscribes its static handlers, here those of the Forge
        // events file class.
        NeoForge.EVENT_BUS.register(Class.forName("invoke.kitty.kritter.platform.forge.ForgeEventsKt"))
        ConfigSync.init()
        ConfigSyncClient.init()
        TestChannel.CHANNEL.initialize()
        TestMods.bus.post(RegisterPayloadHandlersEvent())
        ServerLifecycleHooks.handleServerAboutToStart(server)
        // Reuses an existing client instance, so login can always set its player.
        Minecraft.getInstance() ?: Minecraft(GameConfig())
    }

    class Player(val player: ServerPlayer, val configuration: ServerConfigurationPacketListenerImpl?, val client: LocalPlayer?) {
        val connection: Connection get() = player.connection.getConnection()

        /**
         * Payloads the server end sent to this player, unwrapped; any recorded payload that is not
         * a KittyPacketPayload makes the cast throw.
         */
        val received get() = connection.sentPayloads.map { (it as KittyPacketPayload<*>).value }
        /**
         * Payloads this player's client sent; throws for a player logged in without a client.
         */
        val sent get() = client!!.connection.getConnection().sentPayloads.map { (it as KittyPacketPayload<*>).value }
    }

    /** A player logs in; with [client] this process plays its client, through the configuration phase. */
    fun login(name: String, client: Boolean = true): Player {
        // The UUID comes from the name bytes, so logging in again under the same name gives the
        // same id, which the allowedPlayers UUID check needs.
        val profile = GameProfile(UUID.nameUUIDFromBytes(name.toByteArray()), name)
        val serverEnd = Connection(PacketFlow.SERVERBOUND)
        val clientEnd = Connection(PacketFlow.CLIENTBOUND)
        var configuration: ServerConfigurationPacketListenerImpl? = null
        if (client) {
            // Only client logins link the two ends and run configuration; a player without a
            // client keeps a null configuration.
            Connection.connect(serverEnd, clientEnd)
            ClientConfigurationPacketListenerImpl(clientEnd)
            configuration = ServerConfigurationPacketListenerImpl(server, serverEnd, profile)
            // Tasks are registered before configuration starts, so the channel's HelloTask runs;
            // queued work then runs main-thread handlers from that phase.
            TestMods.bus.post(RegisterConfigurationTasksEvent(configuration))
            configuration.startConfiguration()
            NetworkRegistry.runQueuedWork()
        }
        val player = ServerPlayer(server, level, profile)
        ServerGamePacketListenerImpl(server, serverEnd, player)
        // Added to the player list by hand, so PlayerLookup.all and server pushes reach it.
        server.playerList.players += player
        val local = if (client) LocalPlayer(ClientLevel(), ClientPacketListener(clientEnd), profile) else null
        // One client per process: the latest login with a client becomes the client's player.
        if (local != null) Minecraft.getInstance().player = local
        return Player(player, configuration, local).also { players += it }
    }

    /**
     * Iterates over a copy, because logout removes each player from the list.
     */
    fun logoutAll() = players.toList().forEach(::logout)

    fun logout(player: Player) {
        players -= player
        server.playerList.players -= player.player
        player.player.connection.disconnect(Component.literal("Left the game"))
        // Client players also fire the Disconnect event, where the sync tests see a client's own
        // values come back.
        player.client?.let { ClientConnectionEvents.Disconnect.dispatcher(it.connection, it) }
        Minecraft.getInstance().player = null
    }
}
