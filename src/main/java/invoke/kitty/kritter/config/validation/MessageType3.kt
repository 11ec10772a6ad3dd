package invoke.kitty.kritter.config.validation

import net.minecraft.resources.ResourceLocation

/**
 * 3 parameter MessageType
 */
class MessageType3<A, B, C>(
    id: ResourceLocation,
    severity: Severity,
    messageString: String,
    private val first: (A) -> String = { it.toString() },
    private val second: (B) -> String = { it.toString() },
    private val third: (C) -> String = { it.toString() },
) : MessageType(id, severity, messageString) {
    operator fun invoke(validator: Validator<*>?, a: A, b: B, c: C): ValidationMessage = Msg(validator?.key, arrayOf(first(a), second(b), third(c)))

    private inner class Msg(cause: Validator.Key<*, *>?, private val parts: Array<String>) : ValidationMessage(cause, this@MessageType3) {
        override val messageString: String get() = this@MessageType3.messageString.format(*parts)
        override fun toComponent() = createComponent(*parts)
        override val renderedForSerialization get() = parts.toList()
    }
}
