/*
 * Defines two number validators that accept values on one side of zero; fractional input is
 * rounded away from zero on the rejected side before comparing, and both constants share one key.
 */
package invoke.kitty.kritter.config.validation.types

import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.SimpleValidatorKey
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.config.validation.Validator
import invoke.kitty.kritter.config.validation.check

enum class Sign : Validator<Number> {
    POSITIVE {
        override fun validate(field: ConfigField<*>, value: Number): ValidationResult {
            // Zero passes. Flooring makes -0.5 become -1 and fail, while 0.5 becomes 0 and passes.
            return check(maybeFloor(value) >= 0L, Messages.MUST_BE_POSITIVE)
        }
    },
    NEGATIVE {
        override fun validate(field: ConfigField<*>, value: Number): ValidationResult {
            // Zero passes here too. 0.5 ceils to 1 and fails; -0.5 ceils to 0 and passes.
            return check(maybeCeil(value) <= 0L, Messages.MUST_BE_NEGATIVE)
        }
    };

    override val key: Validator.Key<*, *> = Key

    /**
     * Built from the constant name, e.g. "Only positive numbers".
     */
    override val comment: String = "Only ${name.lowercase()} numbers"


    /**
     * Only Float and Double are rounded; other Number types go straight to toLong.
     */
    protected fun maybeFloor(num: Number) = when (num) {
        is Float -> Math.floor(num.toDouble()).toFloat().toLong()
        is Double -> Math.floor(num).toLong()
        else -> num.toLong()
    }

    protected fun maybeCeil(num: Number) = when (num) {
        is Float -> Math.ceil(num.toDouble()).toFloat().toLong()
        is Double -> Math.ceil(num).toLong()
        else -> num.toLong()
    }

    object Key : SimpleValidatorKey<Sign>("config.validation.kritter.numberSign");
}
