package invoke.kitty.kritter.config.ui

import invoke.kitty.kritter.config.api.ConfigField

/** How a field is edited in a config screen. */
abstract class Control<T>(val field: ConfigField<T>)

/** A control for any other type: the value edited as it is. */
class GenericControl<T>(field: ConfigField<T>) : Control<T>(field)
