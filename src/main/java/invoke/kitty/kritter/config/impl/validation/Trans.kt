/*
 * Constant dotted key strings naming allowed-values and range validation texts.
 */
package invoke.kitty.kritter.config.impl.validation

object Trans {

    const val ALLOWED_VALUES = "config.kritter.validation.allowedValues"

    const val RANGE = "config.kritter.validation.range"
}
