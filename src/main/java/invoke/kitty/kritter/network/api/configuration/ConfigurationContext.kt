/*
 * Configuration steps use this to send packets on a channel, check whether a packet class can be
 * sent, or disconnect. Server contexts can also finish a task.
 */
package invoke.kitty.kritter.network.api.configuration

import invoke.kitty.kritter.network.api.NetworkChannel

import net.minecraft.network.chat.Component

/**
 * Sealed, so the Server and Client subinterfaces are the only direct branches that code outside
 * this module can implement.
 */
sealed interface ConfigurationContext {

    fun <Packet : Any> sendPacket(channel: NetworkChannel, packet: Packet)

    fun <Packet : Any> canSend(channel: NetworkChannel, packetClass: Class<Packet>): Boolean

    fun disconnect(message: Component)

    interface Server : ConfigurationContext {

        fun finishTask(key: ConfigurationTask.Key)

    }

    interface Client : ConfigurationContext

}

/**
 * This can only be called where a ConfigurationContext is in scope as a context parameter, and it
 * passes this channel to that context.
 */
context(context: ConfigurationContext)
fun <Packet : Any> NetworkChannel.sendPacket(packet: Packet) {
    context.sendPacket(this, packet)
}

context(context: ConfigurationContext)
fun <Packet : Any> NetworkChannel.canSend(packetClass: Class<Packet>): Boolean {
    return context.canSend(this, packetClass)
}
