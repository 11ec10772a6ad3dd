/*
 * Validates that a value equals one of the values given to the constructor, handing the membership
 * test, a disallowed-value message and the allowed list to check.
 */
package invoke.kitty.kritter.config.validation.types

import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.NoneCompatible
import invoke.kitty.kritter.config.validation.SimpleValidatorKey
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.config.validation.Validator
import invoke.kitty.kritter.config.validation.check

class AllowedValues<T>(vararg values: T) : Validator<T> {
    private val values: List<T> = values.toList()

    override val key: Validator.Key<*, *> = Key

    /**
     * Here values is the vararg array parameter, not the list property, so AllowedValues(1, 2)
     * yields "Allowed values: [1, 2]".
     */
    override val comment: String = "Allowed values: ${values.contentToString()}"

    /**
     * Membership uses equals, so a null value passes only if null was among the allowed values.
     */
    override fun validate(field: ConfigField<*>, value: T): ValidationResult = check(
        value in values,
        Messages.DISALLOWED_VALUE,
        values,
    )

    object Key : SimpleValidatorKey<AllowedValues<*>>(translationKey = "config.kittyconfig.validation.allowedValues", NoneCompatible)
}
