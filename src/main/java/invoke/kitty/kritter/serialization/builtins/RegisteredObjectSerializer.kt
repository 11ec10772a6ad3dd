/*
 * Turns an object held in a Minecraft registry into its resource location and back, by looking it
 * up in the same registry.
 */
package invoke.kitty.kritter.serialization.builtins

import invoke.kitty.kritter.utils.extensions.id

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey

open class RegisteredObjectSerializer<T : Any>(private val registry : Registry<T>) : KSerializer<T> {
    val registryKey : ResourceKey<out Registry<T>> = registry.key()
    final override fun serialize(encoder: Encoder, value: T) {
        // A value that isn't registered in this registry has no key, so serializing it throws.
        val key = registry.getResourceKey(value).orElseThrow()
        ResourceLocationSerializer.serialize(encoder.encodeInline(descriptor), key.id)
    }

    final override fun deserialize(decoder: Decoder): T {
        // The id is read through the same inline descriptor that serialize wrote with.
        val id = ResourceLocationSerializer.deserialize(decoder.decodeInline(descriptor))
        val key = ResourceKey.create(registryKey, id)
        // An id that isn't in the registry throws instead of returning null.
        return registry.getOrThrow(key)
    }

    /**
     * The serial name includes the registry key's id, so serializers for different registries get
     * distinct names.
     */
    final override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "invoke.kitty.kritter.RegisteredObject<${registryKey.id}>",
        PrimitiveKind.STRING
    )
}
