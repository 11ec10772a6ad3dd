package invoke.kitty.kritter.network.api.descriptor.bytecodecs

import com.teamresourceful.bytecodecs.base.ByteCodec

import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor

import net.minecraft.network.FriendlyByteBuf

/**
 * A [PacketDescriptor] that uses a [ByteCodec] to encode and decode the packet.
 *
 * @property clazz The class of the packet
 * @property codec The codec used to encode and decode the packet
 */
data class ByteCodecPacketDescriptor<Packet : Any>(
    override val clazz: Class<Packet>,
    val codec: ByteCodec<Packet>
) : PacketDescriptor<Packet> {
    override fun decode(buf: FriendlyByteBuf): Packet = codec.decode(buf)

    override fun Packet.encode(buf: FriendlyByteBuf) = codec.encode(this, buf)
}

/**
 * Takes the packet class from the reified type argument, so callers pass only the codec. For a
 * generic packet type, the class carries no type arguments.
 */
inline fun <reified Packet: Any> ByteCodecPacketDescriptor(codec: ByteCodec<Packet>): ByteCodecPacketDescriptor<Packet> {
    return ByteCodecPacketDescriptor(Packet::class.java, codec)
}
