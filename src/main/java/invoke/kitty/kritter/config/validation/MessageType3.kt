/*
 * Formats three arguments with their own functions. Under the defaults, invoking with (1, 2, 3)
 * renders the strings "1", "2" and "3" in that order; a null validator gives a null key.
 */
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
    operator fun invoke(validator: Validator<*>?, a: A, b: B, c: C): ValidationMessage = Rendered(validator?.key, arrayOf(first(a), second(b), third(c)))
}
