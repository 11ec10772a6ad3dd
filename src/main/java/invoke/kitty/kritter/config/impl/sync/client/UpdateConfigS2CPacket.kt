/*
 * Carries one config's replacement bytes to the client by id. Decode reads the id string and then
 * the byte array, matching the order encode writes them, so the two must change together.
 */
package invoke.kitty.kritter.config.impl.sync.client

import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor
import net.minecraft.network.FriendlyByteBuf

data class UpdateConfigS2CPacket(
    val id: String,
    val newData: ByteArray
) {

    companion object Descriptor : PacketDescriptor<UpdateConfigS2CPacket> {
        override val clazz = UpdateConfigS2CPacket::class.java

        override fun decode(buf: FriendlyByteBuf): UpdateConfigS2CPacket {
            val id = buf.readUtf()
            val newData = buf.readByteArray()

            return UpdateConfigS2CPacket(id, newData)
        }

        /**
         * The id is written first; swapping these two writes would desynchronize decode.
         */
        override fun UpdateConfigS2CPacket.encode(buf: FriendlyByteBuf) {
            buf.writeUtf(id)
            buf.writeByteArray(newData)
        }

    }


}
