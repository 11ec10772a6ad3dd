/*
 * Rebuilds a validation message from serialized parts. The cause is the object instance of the
 * given key class, so a null or non-object class gives no cause. The stored strings fill both the
 * formatted text and the arguments of the translatable component.
 */
package invoke.kitty.kritter.config.validation

import invoke.kitty.kritter.utils.component.translatable
import kotlin.reflect.KClass
import net.minecraft.network.chat.Component

/**
 * A class for creating messages from deserialized data.
 */
internal class DeserializedMessage(causeKlass: KClass<out Validator.Key<*, *>>?,
                          type: MessageType,
                          private val renderedParts: List<String>
): ValidationMessage(causeKlass?.objectInstance, type) {
    override val messageString: String
        get() = type.messageString.format(*renderedParts.toTypedArray())
    override fun toComponent(): Component = type.id.toLanguageKey("config.validation").translatable(renderedParts.toTypedArray<Any>()).withStyle(type.severity.formatting())
    override val renderedForSerialization get() = renderedParts
}
