/*
 * Serializes a BlockPos in the same layout as Vec3iSerializer, which works because BlockPos is a
 * Vec3i. Decoding builds a Vec3i first and then copies it into a new BlockPos. The descriptor
 * reuses the Vec3i structure under its own serial name.
 */
package invoke.kitty.kritter.serialization.builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import net.minecraft.core.BlockPos

object BlockPosSerializer : KSerializer<BlockPos> {
    override fun serialize(encoder: Encoder, value: BlockPos) {
        Vec3iSerializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): BlockPos {
        return BlockPos(Vec3iSerializer.deserialize(decoder))
    }

    override val descriptor : SerialDescriptor = SerialDescriptor(
        "invoke.kitty.kritter.BlockPos", Vec3iSerializer.descriptor
    )
}
