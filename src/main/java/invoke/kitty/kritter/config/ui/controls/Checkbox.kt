package invoke.kitty.kritter.config.ui.controls

import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.ui.Control

/** An on/off control for a Boolean field. */
class Checkbox(field: ConfigField<Boolean>) : Control<Boolean>(field)
