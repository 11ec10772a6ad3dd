package invoke.kitty.kritter.network.api

import invoke.kitty.kritter.network.api.configuration.ConfigurationContext
import invoke.kitty.kritter.network.api.configuration.ConfigurationTask
import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor
import invoke.kitty.kritter.network.impl.createPacketType
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

interface NetworkChannel {
    val id: ResourceLocation

    val protocolVersion: Int

    /**
     * Send a packet from the client to the server.
     */
    fun <Packet : Any> sendToServer(packet: Packet)

    /**
     * Send a packet from the server to a client.
     */
    fun <Packet : Any> sendToPlayer(player: ServerPlayer, packet: Packet)

    /**
     * Broadcasts a packet to a collection of players.
     */
    fun <Packet : Any> broadcast(players: Collection<ServerPlayer>, packet: Packet) =
        players.forEach { sendToPlayer(it, packet) }

    /**
     * @return The [PacketDescriptor] used for reading and writing packets of a particular type.
     */
    fun <Packet : Any> getDescriptor(klass: Class<out Packet>): PacketDescriptor<Packet>

    fun initialize()

    abstract class Registrar {
        /**
         * Registers a play server -> client packet.
         */
        inline fun <reified Packet : Any> playS2C(
            thread: HandlerThread = HandlerThread.MAIN,
            noinline handler: (Packet) -> Unit
        ) = playS2C(createPacketType(Packet::class), thread, handler)

        /**
         * Registers a play client -> server packet.
         */
        inline fun <reified Packet : Any> playC2S(
            thread: HandlerThread = HandlerThread.MAIN,
            noinline handler: (Packet, MinecraftServer, ServerPlayer) -> Unit
        ) = playC2S(createPacketType(Packet::class), thread, handler)

        /**
         * Registers a configuration server -> client packet.
         */
        inline fun <reified Packet : Any> configurationS2C(
            thread: HandlerThread = HandlerThread.NETWORK,
            noinline handler: (ConfigurationContext.Client, Packet) -> Unit
        ) = configurationS2C(createPacketType(Packet::class), thread, handler)

        /**
         * Registers a configuration client -> server packet.
         */
        inline fun <reified Packet : Any> configurationC2S(
            thread: HandlerThread = HandlerThread.NETWORK,
            noinline handler: (ConfigurationContext.Server, Packet, MinecraftServer) -> Unit
        ) = configurationC2S(createPacketType(Packet::class), thread, handler)

        /**
         * Registers a play server -> client packet.
         */
        abstract fun <Packet : Any> playS2C(
            serializer: PacketDescriptor<Packet>,
            thread: HandlerThread = HandlerThread.MAIN,
            handler: (Packet) -> Unit
        )

        /**
         * Registers a play client -> server packet.
         */
        abstract fun <Packet : Any> playC2S(
            descriptor: PacketDescriptor<Packet>,
            thread: HandlerThread = HandlerThread.MAIN,
            handler: (Packet, MinecraftServer, ServerPlayer) -> Unit
        )

        /**
         * Registers a configuration server -> client packet.
         */
        abstract fun <Packet : Any> configurationS2C(
            descriptor: PacketDescriptor<Packet>,
            thread: HandlerThread = HandlerThread.NETWORK,
            handler: (ConfigurationContext.Client, Packet) -> Unit
        )

        /**
         * Registers a configuration client -> server packet.
         */
        abstract fun <Packet : Any> configurationC2S(
            descriptor: PacketDescriptor<Packet>,
            thread: HandlerThread = HandlerThread.NETWORK,
            handler: (ConfigurationContext.Server, Packet, MinecraftServer) -> Unit
        )

        /**
         * Registers a configuration task.
         */
        abstract fun <T : ConfigurationTask> configurationTask(factory: ConfigurationTask.Factory<T>)
    }
}
