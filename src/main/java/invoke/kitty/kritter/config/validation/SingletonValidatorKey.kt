/*
 * Validator key bound to one validator instance: both conversions ignore their input and always
 * return that stored instance.
 */
package invoke.kitty.kritter.config.validation

abstract class SingletonValidatorKey<V : Validator<*>>(
  internal val singletonInstance: V,
  translationKey: String,
  vararg incompatibilities: Validator.Key<*, *>
) : Validator.Key<V, V>(
  translationKey = translationKey,
  rawToParsed = { singletonInstance },
  parsedToRaw = { singletonInstance },
  incompatibilities = *incompatibilities
)
