package invoke.kitty.kritter.network.api.descriptor.bytecodecs

import com.teamresourceful.bytecodecs.base.ByteCodec

inline fun <reified Packet: Any> ByteCodecPacketDescriptor(codec: ByteCodec<Packet>): ByteCodecPacketDescriptor<Packet> {
    return ByteCodecPacketDescriptor(Packet::class.java, codec)
}
