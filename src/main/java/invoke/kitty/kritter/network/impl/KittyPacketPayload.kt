/*
 * Wraps a packet value together with its payload type so Minecraft's custom payload system can
 * carry it.
 */
package invoke.kitty.kritter.network.impl

import net.minecraft.network.protocol.common.custom.CustomPacketPayload

class KittyPacketPayload<Packet : Any>(
    private val type: CustomPacketPayload.Type<KittyPacketPayload<Packet>>,
    val value: Packet
) : CustomPacketPayload {
    /**
     * Returns the type given at construction.
     */
    override fun type(): CustomPacketPayload.Type<out CustomPacketPayload> {
        return type
    }
}
