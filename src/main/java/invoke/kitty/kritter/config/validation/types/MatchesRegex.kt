/*
 * Checks a text value by requiring the whole of it to match a regular expression.
 */
package invoke.kitty.kritter.config.validation.types

import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.config.validation.Validator
import invoke.kitty.kritter.config.validation.check

data class MatchesRegex(val pattern: Regex) : Validator<CharSequence> {

    override fun validate(field: ConfigField<*>, value: CharSequence): ValidationResult =
        check(pattern.matches(value), Messages.NO_MATCH, pattern)

    /**
     * The key pairs the validator id with the constructor and the pattern getter.
     */
    object Key : Validator.Key<MatchesRegex, Regex>(
        "kittylib.validation.regex",
        ::MatchesRegex,
        MatchesRegex::pattern
    )

    override val key: Validator.Key<MatchesRegex, Regex>
        get() = Key

    /**
     * Built once at construction from the pattern's string form.
     */
    override val comment: String = "Pattern: $pattern"
}
