package invoke.kitty.kritter.config.validation

import net.minecraft.resources.ResourceLocation

/**
 * 2 parameter MessageType
 */
class MessageType2<A, B>(
    id: ResourceLocation,
    severity: Severity,
    messageString: String,
    private val first: (A) -> String = { it.toString() },
    private val second: (B) -> String = { it.toString() },
) : MessageType(id, severity, messageString) {
    operator fun invoke(validator: Validator<*>?, a: A, b: B): ValidationMessage = Msg(validator?.key, arrayOf(first(a), second(b)))

    private inner class Msg(cause: Validator.Key<*, *>?, private val parts: Array<String>) : ValidationMessage(cause, this@MessageType2) {
        override val messageString: String get() = this@MessageType2.messageString.format(*parts)
        override fun toComponent() = createComponent(*parts)
        override val renderedForSerialization get() = parts.toList()
    }
}
