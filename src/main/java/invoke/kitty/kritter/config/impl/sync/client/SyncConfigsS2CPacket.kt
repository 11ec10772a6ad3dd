/*
 * Serializes a client-bound snapshot of config payloads keyed by id, along with the quarantined
 * ids and an edit-permission flag. Decode reads the fields in exactly the order encode writes
 * them: a count with id/bytes pairs, then a count with ids, then the boolean.
 */
package invoke.kitty.kritter.config.impl.sync.client

import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor
import net.minecraft.network.FriendlyByteBuf

data class SyncConfigsS2CPacket(
    val configs: Map<String, ByteArray>,
    val quarantined: Set<String>,
    val canEdit: Boolean
) {
    companion object Descriptor : PacketDescriptor<SyncConfigsS2CPacket> {

        override val clazz = SyncConfigsS2CPacket::class.java

        override fun decode(buf: FriendlyByteBuf): SyncConfigsS2CPacket {
            // Each entry is read key first, then bytes; if a key arrives twice, associate keeps
            // the later value.
            val configs = List(buf.readVarInt()) {
                buf.readUtf() to buf.readByteArray()
            }.associate { it }
            // Duplicate names collapse in the set, so its size can be below the sent count.
            val quarantined = List(buf.readVarInt()) {
                buf.readUtf()
            }.toMutableSet()
            val canEdit = buf.readBoolean()

            return SyncConfigsS2CPacket(configs, quarantined, canEdit)
        }

        override fun SyncConfigsS2CPacket.encode(buf: FriendlyByteBuf) {
            buf.writeVarInt(configs.size)
            configs.forEach {
                buf.writeUtf(it.key)
                buf.writeByteArray(it.value)
            }
            buf.writeVarInt(quarantined.size)
            quarantined.forEach {
                buf.writeUtf(it)
            }
            buf.writeBoolean(canEdit)
        }

    }
}
