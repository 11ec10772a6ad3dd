/*
 * Formats its one argument with first, toString by default, and renders it under the validator's
 * key, or a null key when there is no validator.
 */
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
    operator fun invoke(validator: Validator<*>?, a: A): ValidationMessage = Rendered(validator?.key, arrayOf(first(a)))
}
