/*
 * Validator key whose raw and parsed forms are the same validator, so both conversions pass values
 * through unchanged.
 */
package invoke.kitty.kritter.config.validation

abstract class SimpleValidatorKey<V : Validator<*>>(
  translationKey: String,
  vararg incompatibilities: Validator.Key<*, *>
) : Validator.Key<V, V>(
  translationKey = translationKey,
  rawToParsed = { it },
  parsedToRaw = { it },
  incompatibilities = *incompatibilities
)
