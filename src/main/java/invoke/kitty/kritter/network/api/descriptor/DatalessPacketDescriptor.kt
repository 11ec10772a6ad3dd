/*
 * Describes a packet with no body: decoding returns the single stored instance without reading,
 * and encoding writes nothing.
 */
package invoke.kitty.kritter.network.api.descriptor

import net.minecraft.network.FriendlyByteBuf

data class DatalessPacketDescriptor<Packet : Any>(
    val instance: Packet
) : PacketDescriptor<Packet> {

    override val clazz: Class<Packet> = instance::class.java as Class<Packet>

    override fun decode(buf: FriendlyByteBuf): Packet {
        return instance
    }

    override fun Packet.encode(buf: FriendlyByteBuf) {
    }

}
