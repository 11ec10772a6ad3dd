/*
 * Declares a network channel that supplies, for a given packet class, the custom payload type used
 * to carry that packet.
 */
package invoke.kitty.kritter.network.impl

import invoke.kitty.kritter.network.api.NetworkChannel

import net.minecraft.network.protocol.common.custom.CustomPacketPayload

/**
 * A [NetworkChannel] that is constructed from [CustomPacketPayload]
 */
interface CustomPayloadBasedChannel : NetworkChannel {
    /**
     * The returned type is bound to KittyPacketPayload of the same Packet.
     */
    fun <Packet : Any> payloadType(type: Class<out Packet>): CustomPacketPayload.Type<KittyPacketPayload<Packet>>
}
