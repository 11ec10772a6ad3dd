package invoke.kitty.kritter.network.api.descriptor

import io.netty.buffer.ByteBuf

import net.minecraft.network.codec.StreamCodec

inline fun <reified Packet : Any> CodecPacketDescriptor(
    codec: StreamCodec<in ByteBuf, Packet>,
): CodecPacketDescriptor<Packet> {
    return CodecPacketDescriptor(Packet::class.java, codec)
}
