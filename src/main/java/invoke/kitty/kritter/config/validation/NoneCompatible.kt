/*
 * Provides a validator key that accepts no values: both conversions throw IllegalStateException.
 */
package invoke.kitty.kritter.config.validation

object NoneCompatible : Validator.Key<Nothing, Nothing>(
  translationKey = "config.kritter.validation.noCompatibility",
  rawToParsed = { throw IllegalStateException("") },
  parsedToRaw = { throw IllegalStateException("") }
)
