package invoke.kitty.kritter.config.validation

import invoke.kitty.kritter.utils.component.translatable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import net.minecraft.resources.ResourceLocation

/**
 * Encapsulates a single validation message type.
 *
 * @param id The ID of the message - this is used to look up the string in the language files
 * @param messageString The string used to format against
 * @param severity How severe is this message?
 */
@Serializable(with = MessageTypeSerializer::class)
sealed class MessageType(val id: ResourceLocation, val severity: Severity, internal val messageString: String) {
    /**
     * Creates a formatted Component for this object with the given arguments
     */
    protected fun createComponent(vararg args: String) = id.toLanguageKey("config.validation").translatable(arrayOf<Any>(*args)).withStyle(severity.formatting())

    /** A message of this type with its arguments already rendered to [parts]. */
    protected inner class Rendered(cause: Validator.Key<*, *>?, private val parts: Array<String>) : ValidationMessage(cause, this@MessageType) {
        override val messageString: String get() = this@MessageType.messageString.format(*parts)
        override fun toComponent() = createComponent(*parts)
        override val renderedForSerialization get() = parts.toList()
    }
}
