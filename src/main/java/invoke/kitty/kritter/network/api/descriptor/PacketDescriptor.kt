package invoke.kitty.kritter.network.api.descriptor

import net.minecraft.network.FriendlyByteBuf

interface PacketDescriptor<Packet : Any> {

    val clazz: Class<Packet>

    fun decode(buf: FriendlyByteBuf): Packet

    fun Packet.encode(buf: FriendlyByteBuf)

}
