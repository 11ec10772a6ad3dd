package invoke.kitty.kritter.config.validation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import net.minecraft.network.chat.Component

/**
 * Represents a builder of config validation messages, that may be rendered depending on the context
 */
@Serializable(ValidationMessageSerializer::class)
sealed class ValidationMessage(val cause: Validator.Key<*, *>?, val type: MessageType) {
  abstract val messageString: String

  abstract fun toComponent(): Component

  internal open val renderedForSerialization: List<String> get() = emptyList()
  override fun toString() = messageString
}
