/*
 * Defines a message type with no arguments. Invoking it creates a message tied to the validator's
 * key, or to no cause when the validator is null. Its text is the type's own string, and its
 * component is a translatable key built from the type id under config.validation and styled by
 * severity.
 */
package invoke.kitty.kritter.config.validation

import invoke.kitty.kritter.utils.component.translatable
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation

/**
 * 0 parameter MessageType
 */
class MessageType0(id: ResourceLocation, severity: Severity, messageString: String): MessageType(id, severity, messageString) {
    operator fun invoke(validator: Validator<*>?): ValidationMessage = Msg(validator?.key)

    private inner class Msg(cause: Validator.Key<*, *>?): ValidationMessage(cause, this@MessageType0) {
        override val messageString: String
            get() = this@MessageType0.messageString
        override fun toComponent(): Component = this@MessageType0.id.toLanguageKey("config.validation").translatable().withStyle(this@MessageType0.severity.formatting())
    }
}
