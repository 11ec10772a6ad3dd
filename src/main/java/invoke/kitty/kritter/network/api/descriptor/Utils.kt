/*
 * Looks up a packet's descriptor from the channel in context, and encodes without entering the
 * descriptor's receiver scope.
 */
package invoke.kitty.kritter.network.api.descriptor

import invoke.kitty.kritter.network.api.NetworkChannel

import net.minecraft.network.FriendlyByteBuf

context(channel: NetworkChannel)
val <Packet : Any> Packet.packetDescriptor: PacketDescriptor<Packet>
    get() = channel.getDescriptor(this.javaClass)

fun <Packet : Any> PacketDescriptor<Packet>.encode(packet: Packet, buf: FriendlyByteBuf) {
    packet.encode(buf)
}
