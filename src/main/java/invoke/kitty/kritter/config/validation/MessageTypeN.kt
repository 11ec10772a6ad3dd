package invoke.kitty.kritter.config.validation

import net.minecraft.resources.ResourceLocation

/**
 * N parameter MessageType.
 *
 * Note: Does not support named templating.
 * Renderers passed to this MessageType should render safely and correctly without prep, with a default / empty value
 * if for instance `null`.
 */
class MessageTypeN<T>(id: ResourceLocation, severity: Severity, messageString: String, vararg renderers: (T) -> String): MessageType(id, severity, messageString) {
    private val renderers: Array<out (T) -> String> = renderers

    operator fun invoke(validator: Validator<*>?, parts: Array<out T>): ValidationMessage {
        check(parts.size == renderers.size)
        return Msg(validator?.key, parts.mapIndexed { i, v -> renderers[i](v) }.toTypedArray())
    }

    private inner class Msg(
        cause: Validator.Key<*, *>?,
        private val parts: Array<String>
    ) : ValidationMessage(cause, this@MessageTypeN) {

        override val messageString: String by lazy(LazyThreadSafetyMode.PUBLICATION) {
            this@MessageTypeN.messageString.format(*parts)
        }

        override fun toComponent() = createComponent(*parts)
        override val renderedForSerialization get() = parts.toList()
    }
}
