/*
 * Checks that a config value lies inside a closed range, with a key that builds the validator from
 * a range, reads it back, and bars Minimum or Maximum alongside it.
 */
package invoke.kitty.kritter.config.validation.types

import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.config.validation.Validator
import invoke.kitty.kritter.config.validation.check

data class InRange<T : Comparable<T>>(val range: ClosedRange<T>) : Validator<T> {

    /**
     * Both ends are inclusive, so for 1..10 a value of 10 passes and 11 fails.
     */
    override fun validate(field: ConfigField<*>, value: T): ValidationResult =
        check(value in range, Messages.NOT_IN_RANGE, range)

    /**
     * The factory and the range getter let the key rebuild an equal validator from its stored
     * range.
     */
    object Key : Validator.Key<InRange<*>, ClosedRange<*>>(
        "config.kritter.validation.range",
        { InRange(it) },
        InRange<*>::range,
    ) {
        // read when checked: the three keys name each other, so they can't be taken while the objects initialize
        override val incompatibilities get() = arrayOf<Validator.Key<*, *>>(Minimum.Key, Maximum.Key)
    }

    override val key: Validator.Key<*, *>
        get() = Key

    /**
     * For 1..10 this reads "Range: 1 ~ 10".
     */
    override val comment: String = "Range: ${range.start} ~ ${range.endInclusive}"
}
