package invoke.kitty.kritter.config.validation

import net.minecraft.resources.ResourceLocation

/**
 * An implementation of [MessageType] for deserialization.
 */
internal class DeserializedMessageType(id: String, severity: Severity, messageString: String)
    : MessageType(ResourceLocation.parse(id), severity, messageString)
