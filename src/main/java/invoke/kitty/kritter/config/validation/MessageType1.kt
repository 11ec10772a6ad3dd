package invoke.kitty.kritter.config.validation

import net.minecraft.resources.ResourceLocation

/**
 * 1 parameter MessageType
 */
class MessageType1<A>(
    id: ResourceLocation,
    severity: Severity,
    messageString: String,
    private val first: (A) -> String = { it.toString() },
) : MessageType(id, severity, messageString) {
    operator fun invoke(validator: Validator<*>?, a: A): ValidationMessage = Msg(validator?.key, arrayOf(first(a)))

    private inner class Msg(cause: Validator.Key<*, *>?, private val parts: Array<String>) : ValidationMessage(cause, this@MessageType1) {
        override val messageString: String get() = this@MessageType1.messageString.format(*parts)
        override fun toComponent() = createComponent(*parts)
        override val renderedForSerialization get() = parts.toList()
    }
}
