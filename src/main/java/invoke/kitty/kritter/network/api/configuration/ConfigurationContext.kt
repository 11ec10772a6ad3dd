package invoke.kitty.kritter.network.api.configuration

import invoke.kitty.kritter.network.api.NetworkChannel

import net.minecraft.network.chat.Component

sealed interface ConfigurationContext {

    fun <Packet : Any> sendPacket(channel: NetworkChannel, packet: Packet)

    fun <Packet : Any> canSend(channel: NetworkChannel, packetClass: Class<Packet>): Boolean

    fun disconnect(message: Component)

    interface Server : ConfigurationContext {

        fun finishTask(key: ConfigurationTask.Key)

    }

    interface Client : ConfigurationContext

}
