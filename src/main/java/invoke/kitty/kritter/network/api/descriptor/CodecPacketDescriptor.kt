/*
 * Adapts a StreamCodec into a PacketDescriptor by passing decode and encode straight to the codec.
 * The reified factory supplies the packet class.
 */
package invoke.kitty.kritter.network.api.descriptor

import io.netty.buffer.ByteBuf

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec

data class CodecPacketDescriptor<Packet : Any>(
    override val clazz: Class<Packet>,
    private val codec: StreamCodec<in ByteBuf, Packet>
) : PacketDescriptor<Packet> {

    override fun decode(buf: FriendlyByteBuf): Packet {
        return codec.decode(buf)
    }

    override fun Packet.encode(buf: FriendlyByteBuf) {
        return codec.encode(buf, this)
    }

}

inline fun <reified Packet : Any> CodecPacketDescriptor(
    codec: StreamCodec<in ByteBuf, Packet>,
): CodecPacketDescriptor<Packet> {
    return CodecPacketDescriptor(Packet::class.java, codec)
}
