/*
 * Wraps an API configuration task so the server's configuration phase can run it. When the server
 * starts it, the task gets a context that sends objects as custom payload packets through the
 * server's sender, disconnects through the listener, and reports completion through the onComplete
 * callback. The server task type comes from the key's name through mapBacked.
 */
package invoke.kitty.kritter.network.impl.configuration

import invoke.kitty.kritter.KritterInternal
import invoke.kitty.kritter.network.api.NetworkChannel
import invoke.kitty.kritter.network.api.configuration.ConfigurationContext
import invoke.kitty.kritter.network.impl.CustomPayloadBasedChannel
import invoke.kitty.kritter.network.impl.KittyPacketPayload
import invoke.kitty.kritter.utils.mapBacked
import java.util.function.BiConsumer
import java.util.function.Consumer
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.Packet
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket
import net.minecraft.server.network.ConfigurationTask
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl
import invoke.kitty.kritter.network.api.configuration.ConfigurationTask as ApiConfigurationTask

@KritterInternal
class KittyConfigurationTask(
    private val task: ApiConfigurationTask,
    private val listener: ServerConfigurationPacketListenerImpl,
    private val onComplete: BiConsumer<ServerConfigurationPacketListenerImpl, ConfigurationTask.Type>,
) : ConfigurationTask {

    /**
     * This uses the type extension at the bottom, so the server sees a type built from the key's
     * name.
     */
    override fun type(): ConfigurationTask.Type = task.key.type

    override fun start(sender: Consumer<Packet<*>>) {
        val context = InitialContext(sender)
        task.run(context)
    }

    private inner class InitialContext(private val consumer: Consumer<Packet<*>>) : ConfigurationContext.Server {
        /**
         * This returns true for every channel and packet class.
         */
        override fun <Packet : Any> canSend(channel: NetworkChannel, packetClass: Class<Packet>): Boolean = true

        override fun <Packet : Any> sendPacket(channel: NetworkChannel, packet: Packet) {
            // The cast throws ClassCastException for any other channel type; it is needed before
            // payloadType can be called.
            channel as CustomPayloadBasedChannel
            val type = channel.payloadType(packet::class.java)
            consumer.accept(ClientboundCustomPayloadPacket(KittyPacketPayload(type, packet)))
        }

        override fun disconnect(message: Component) {
            listener.disconnect(message)
        }

        override fun finishTask(key: ApiConfigurationTask.Key) {
            // This reports the type of the key passed in, not this task's own key.
            onComplete.accept(listener, key.type)
        }

    }

}

val ApiConfigurationTask.Key.type: ConfigurationTask.Type by mapBacked {
    ConfigurationTask.Type(it.name)
}
