package invoke.kitty.kritter.network.api.configuration

import invoke.kitty.kritter.network.api.NetworkChannel

context(context: ConfigurationContext)
fun <Packet : Any> NetworkChannel.sendPacket(packet: Packet) {
    context.sendPacket(this, packet)
}

context(context: ConfigurationContext)
fun <Packet : Any> NetworkChannel.canSend(packetClass: Class<Packet>): Boolean {
    return context.canSend(this, packetClass)
}
