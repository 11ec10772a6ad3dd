/*
 * Turns a config edit request, made of an id string and a byte payload, into a packet, and back
 * again; the Descriptor companion reads and writes the two fields over a FriendlyByteBuf.
 */
package invoke.kitty.kritter.config.impl.sync

import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor

import net.minecraft.network.FriendlyByteBuf

data class EditConfigC2SPacket(val id: String, val newData: ByteArray) {
    companion object Descriptor : PacketDescriptor<EditConfigC2SPacket> {
        override val clazz = EditConfigC2SPacket::class.java

        override fun decode(buf: FriendlyByteBuf): EditConfigC2SPacket {
            val id = buf.readUtf()
            val newData = buf.readByteArray()
            return EditConfigC2SPacket(id, newData)
        }

        /**
         * Writes the id first and then the bytes, the same order decode reads them in; swapping
         * either side would make the reader misparse the buffer.
         */
        override fun EditConfigC2SPacket.encode(buf: FriendlyByteBuf) {
            buf.writeUtf(id)
            buf.writeByteArray(newData)
        }
    }
}
