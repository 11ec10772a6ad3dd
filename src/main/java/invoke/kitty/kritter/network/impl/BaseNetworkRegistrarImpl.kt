package invoke.kitty.kritter.network.impl

import com.mojang.authlib.GameProfile

import invoke.kitty.kritter.Kritter
import invoke.kitty.kritter.network.api.NetworkChannel
import invoke.kitty.kritter.network.api.configuration.ConfigurationTask
import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.reflect.full.declaredFunctions

import kotlinx.serialization.modules.SerializersModule

import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer

abstract class BaseNetworkRegistrarImpl(
    val serializersModule: SerializersModule,
    private val versionInId: Boolean
) : NetworkChannel.Registrar() {

    protected val packetSerializers: MutableMap<Class<*>, PacketDescriptor<*>> =
        ConcurrentHashMap()
    protected val packetIds: MutableMap<Class<*>, ResourceLocation> =
        ConcurrentHashMap()

    protected val configurationFactories: MutableList<ConfigurationTask.Factory<*>> =
        CopyOnWriteArrayList()

    @JvmField
    protected var configurationReady: Boolean = false

    protected abstract val networkChannel: NetworkChannel

    @Suppress("UNCHECKED_CAST")
    protected fun <P : Any> getPacketType(type: Class<P>): PacketDescriptor<P> =
        packetSerializers[type] as PacketDescriptor<P>

    /**
     * This creates a [ResourceLocation] for a packet
     */
    private fun packetId(descriptor: PacketDescriptor<*>): ResourceLocation {
        BaseNetworkRegistrarImpl::class.declaredFunctions
        val id = descriptor.clazz.canonicalName.lowercase()
            .replace('$', '.')
            .map { if (it in VALID_ID_CHARS) it else '_' }
            .toCharArray()
            .let(::String)

        val path = if (versionInId) {
            "${networkChannel.id.path}/${networkChannel.protocolVersion}/$id"
        } else {
            "${networkChannel.id.path}/$id"
        }

        return ResourceLocation.fromNamespaceAndPath(networkChannel.id.namespace, path)
    }

    /**
     * This registers a packet and returns the [ResourceLocation] id it was registered with
     */
    protected fun <P : Any> registerPacket(
        type: PacketDescriptor<P>
    ): ResourceLocation {
        val id = packetId(type)
        packetIds[type.clazz] = id
        packetSerializers[type.clazz] = type
        Kritter.LOGGER.debug("Registered packet with type '{}' and id '{}'", type.clazz, id)
        return id
    }

    /**
     * A configuration task will be enqueued whenever the server receives a logging in player,
     * also known as a client.
     *
     * The server will not finish the configuration for that specific client until every
     * configurationTask is completed whenever a factory returns null they will not block the server.
     *
     * @param factory The factory creating the task for each connecting player
     */
    override fun <T : ConfigurationTask> configurationTask(factory: ConfigurationTask.Factory<T>) {
        if (!this.configurationReady) {
            this.setupConfiguration()
            this.configurationReady = true
        }

        configurationFactories += factory
    }

    /**
     * will be called by the implementation to invoke all the registered task factories
     *
     * @param server The server that's running
     * @param profile The profile of the connecting player
     * @param consumer The consumer of the task
     */
    protected inline fun invokeTaskFactories(server: MinecraftServer, profile: GameProfile, consumer: (ConfigurationTask) -> Unit) {
        configurationFactories.forEach { factory ->
            factory.create(server, profile)?.let(consumer)
        }
    }

    /**
     * This will be called whenever the first task will be registered so the implementation can
     * create any needed data
     */
    protected abstract fun setupConfiguration()

    /**
     * A short hand for casting a type.
     *
     * @param clazz The parameterized type
     */
    @Suppress("UNCHECKED_CAST")
    fun <P : Any> typeOf(clazz: Class<out P>): PacketDescriptor<P> {
        return packetSerializers[clazz] as PacketDescriptor<P>
    }

    private companion object {
        private val VALID_ID_CHARS = ("abcdefghijklmnopqrstuvwxyz".toList() + "0123456789".toList() + listOf('_', '-', '/', '.')).toCharArray()
    }
}
