/*
 * Adapts a PacketDescriptor to Minecraft's StreamCodec: decoding reads the value and wraps it with
 * the stored type, and encoding unwraps the payload and writes its value.
 */
package invoke.kitty.kritter.network.impl

import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload

class KittyPacketCodec<Packet : Any>(
    val type: CustomPacketPayload.Type<KittyPacketPayload<Packet>>,
    val serializer: PacketDescriptor<Packet>
) : StreamCodec<FriendlyByteBuf, KittyPacketPayload<Packet>> {

    /**
     * Decodes the payload's incoming value
     */
    override fun decode(buf: FriendlyByteBuf): KittyPacketPayload<Packet> {
        // The payload type is never read from the buffer; every decoded payload gets this codec's
        // type.
        return KittyPacketPayload(type, serializer.decode(buf))
    }

    /**
     * encodes the payload's value
     */
    override fun encode(buf: FriendlyByteBuf, payload: KittyPacketPayload<Packet>) {
        // encode is an extension member of the descriptor, so it is only callable within this
        // scope.
        with(serializer) {
            payload.value.encode(buf)
        }
    }
}
