/*
 * Encodes a ResourceLocation as its string form, such as namespace:path, and parses that string
 * back on decode.
 */
package invoke.kitty.kritter.serialization.builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import net.minecraft.ResourceLocationException
import net.minecraft.resources.ResourceLocation

object ResourceLocationSerializer : KSerializer<ResourceLocation> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "invoke.kitty.kritter.ResourceLocation", PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: ResourceLocation) {
        // Going through encodeInline means a format that handles inline descriptors specially sees
        // this serial name before the string is written.
        encoder.encodeInline(descriptor).encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): ResourceLocation {
        try {
            return ResourceLocation.parse(decoder.decodeInline(descriptor).decodeString())
        } catch(ex : ResourceLocationException) {
            throw SerializationException("Failed to parse resouce location: ${ex.message}", ex)
        }
    }
}
