/*
 * Picks a field's default UI control by comparing its type with ElementType.BOOLEAN: a match gets
 * a Checkbox, cast back to Control<Any?>, and any other type gets a GenericControl.
 */
package invoke.kitty.kritter.config.ui

import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.api.ElementType
import invoke.kitty.kritter.config.ui.controls.Checkbox

/** The default control of a field, chosen by its type. */
object DynamicControlFactory : (ConfigField<Any?>) -> Control<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(field: ConfigField<Any?>): Control<Any?> = when (field.type) {
        ElementType.BOOLEAN -> Checkbox(field as ConfigField<Boolean>) as Control<Any?>
        else -> GenericControl(field)
    }
}
