/*
 * Formats the two arguments with separate functions, each toString by default, and keeps them in
 * argument order, a before b, under the validator's key, or null.
 */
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
    operator fun invoke(validator: Validator<*>?, a: A, b: B): ValidationMessage = Rendered(validator?.key, arrayOf(first(a), second(b)))
}
