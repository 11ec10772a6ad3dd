/*
 * Checks that a config value is not below a fixed lower bound; its Key joins a registry name with
 * the untyped constructor and the min accessor, and lists InRange and Maximum as incompatible.
 */
package invoke.kitty.kritter.config.validation.types

import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.config.validation.Validator
import invoke.kitty.kritter.config.validation.check

/**
 * Represents a minimum value. see: [InRange]
 */
data class Minimum<T : Comparable<T>>(val min: T) : Validator<T> {

    // Untyped entry point used by the key's constructor reference
    constructor(comparable: Comparable<in T>, nothing: Void? = null) : this(comparable as T)

    override val key: Validator.Key<*, *> = Key

    override fun validate(field: ConfigField<*>, value: T): ValidationResult {
        // The comparison is inclusive via compareTo: with min 5, a value of 5 passes, while 4
        // yields the VALUE_LESS_THAN result carrying 5.
        return check(value >= min, Messages.VALUE_LESS_THAN, min)
    }

    data object Key : Validator.Key<Minimum<*>, Comparable<*>>(
        "config.kritter.validations.minimum",
        ::Minimum,
        Minimum<*>::min,
    ) {
        override val incompatibilities get() = arrayOf<Validator.Key<*, *>>(InRange.Key, Maximum.Key)
    }

}
