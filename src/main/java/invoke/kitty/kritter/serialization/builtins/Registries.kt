/*
 * Serializes a ResourceKey as its location string, with the registry fixed when the serializer is
 * built rather than stored in the data. The secondary constructor takes the serializer for the
 * type argument, which must be a RegisteredObjectSerializer, and uses its registry key.
 */
package invoke.kitty.kritter.serialization.builtins

import invoke.kitty.kritter.utils.extensions.id

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey

@Suppress("UNCHECKED_CAST")
private fun <T : Any> castToRegisteredObjectSerializer(serializer : KSerializer<*>) : RegisteredObjectSerializer<T> {
    // A cast with as?, so any other serializer type gives null and then a SerializationException,
    // and a wrong argument fails when the serializer is constructed.
    return (serializer as? RegisteredObjectSerializer<T>)
        ?: throw SerializationException("Only registered object serializers can be used as args for resource key serializer")
}

class ResourceKeySerializer<T : Any>(val registry : ResourceKey<out Registry<T>>) :
    KSerializer<ResourceKey<T>> {
    constructor(kSerializer: KSerializer<*>) : this(castToRegisteredObjectSerializer<T>(kSerializer).registryKey)

    override fun serialize(encoder: Encoder, value: ResourceKey<T>) {
        ResourceLocationSerializer.serialize(encoder.encodeInline(descriptor), value.id)
    }

    override fun deserialize(decoder: Decoder): ResourceKey<T> {
        return ResourceKey.create(
            registry, ResourceLocationSerializer.deserialize(decoder.decodeInline(descriptor))
        )
    }

    /**
     * The registry id is part of the descriptor name, so keys from different registries get
     * distinct descriptors even though all of them encode as strings.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "invoke.kitty.kritter.ResourceKey<${registry.id}>", PrimitiveKind.STRING
    )
}
