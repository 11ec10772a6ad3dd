/*
 * Adapts Minecraft's Vec3 to Vector3dSerializer by copying its three doubles into a JOML Vector3d
 * on write, and back into a new Vec3 on read, so both types share one encoded layout.
 */
package invoke.kitty.kritter.serialization.builtins

import invoke.kitty.kritter.serialization.builtins.vectors.Vector3dSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import net.minecraft.world.phys.Vec3

import org.joml.Vector3d

object Vec3Serializer : KSerializer<Vec3> {
    /**
     * Wrapping the Vector3d descriptor under a new name keeps its element structure.
     */
    override val descriptor : SerialDescriptor = SerialDescriptor(
        "invoke.kitty.kritter.Vec3", Vector3dSerializer.descriptor
    )

    override fun deserialize(decoder: Decoder): Vec3 {
        val vec = Vector3dSerializer.deserialize(decoder)
        return Vec3(vec.x(), vec.y(), vec.z())
    }

    override fun serialize(encoder: Encoder, value: Vec3) {
        Vector3dSerializer.serialize(encoder, Vector3d(value.x, value.y, value.z))
    }
}
