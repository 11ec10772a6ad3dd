/*
 * Adapts Minecraft's Vec3i to Vector3iSerializer by copying x, y and z into a JOML Vector3i on
 * write, and back into a new Vec3i on read. BlockPosSerializer relies on this layout.
 */
package invoke.kitty.kritter.serialization.builtins

import invoke.kitty.kritter.serialization.builtins.vectors.Vector3iSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import net.minecraft.core.Vec3i

import org.joml.Vector3i

object Vec3iSerializer : KSerializer<Vec3i> {
    override val descriptor : SerialDescriptor = SerialDescriptor(
        "invoke.kitty.kritter.Vec3i", Vector3iSerializer.descriptor
    )

    override fun deserialize(decoder: Decoder): Vec3i {
        val vec = Vector3iSerializer.deserialize(decoder)
        // This always returns a plain Vec3i, which is why BlockPosSerializer wraps the result in a
        // BlockPos.
        return Vec3i(vec.x(), vec.y(), vec.z())
    }

    override fun serialize(encoder: Encoder, value: Vec3i) {
        Vector3iSerializer.serialize(encoder, Vector3i(value.x, value.y, value.z))
    }
}
