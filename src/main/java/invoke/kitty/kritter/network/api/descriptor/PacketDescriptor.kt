/*
 * Describes how one packet type is read from and written to a FriendlyByteBuf, and carries its
 * runtime class for lookup. The factory builds one from two lambdas.
 */
package invoke.kitty.kritter.network.api.descriptor

import net.minecraft.network.FriendlyByteBuf

interface PacketDescriptor<Packet : Any> {

    val clazz: Class<Packet>

    fun decode(buf: FriendlyByteBuf): Packet

    /**
     * A member extension needs the descriptor in scope as a receiver, so the encode helper in
     * Utils.kt wraps it for plain calls.
     */
    fun Packet.encode(buf: FriendlyByteBuf)

}

inline fun <reified Packet : Any> PacketDescriptor(
    crossinline decode: (buf: FriendlyByteBuf) -> Packet,
    crossinline encode: (value: Packet, buf: FriendlyByteBuf) -> Unit
): PacketDescriptor<Packet> {
    return object : PacketDescriptor<Packet> {
        override val clazz: Class<Packet> = Packet::class.java

        override fun decode(buf: FriendlyByteBuf): Packet {
            return decode.invoke(buf)
        }

        override fun Packet.encode(buf: FriendlyByteBuf) {
            encode.invoke(this, buf)
        }
    }
}
