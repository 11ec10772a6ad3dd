/*
 * Checks that a config value does not exceed a fixed upper bound, and its Key pairs a registry
 * name with the untyped constructor and the max accessor.
 */
package invoke.kitty.kritter.config.validation.types

import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.config.validation.Validator
import invoke.kitty.kritter.config.validation.check

/**
 * Represents a maximum value. see: [InRange]
 */
data class Maximum<T : Comparable<T>>(val max: T) : Validator<T> {

    // Untyped entry point used by the key's constructor reference
    constructor(comparable: Comparable<in T>, nothing: Void? = null) : this(comparable as T)

    override val key = Key

    override fun validate(field: ConfigField<*>, value: T): ValidationResult {
        // The comparison uses compareTo and is inclusive: with max 10, a value of 10 passes and 11
        // fails.
        return check(value <= max, Messages.VALUE_MORE_THAN, max)
    }

    data object Key : Validator.Key<Maximum<*>, Comparable<*>>(
        "config.kritter.validations.maximum",
        ::Maximum,
        Maximum<*>::max,
    ) {
        override val incompatibilities get() = arrayOf<Validator.Key<*, *>>(InRange.Key, Minimum.Key)
    }
}
