package invoke.kitty.kritter.config.validation

import invoke.kitty.kritter.config.api.ConfigField

/**
 * Represents a specific value-validator used to validate config values in [ConfigField].
 *
 * Validators, once added to a [ConfigField], are used as follows:
 * 1. Validate new values for the config. The value is not set into the config (overwriting the
 *    current value) unless it passes validation.
 * 2. Generate a config file comment that informs users of the requirements of the config (ex. "Must
 *    be in the range of 0..100").
 */
interface Validator<in T> {
  /**
   * Validate that the value is acceptable.
   *
   * @return A [ValidationResult] with the result of this validation.
   */
  fun validate(field: ConfigField<*>, value: T): ValidationResult

  /**
   * Renders a config file comment that informs users of this validator (ex. "Must be in the range
   * of 0..100").
   *
   * @return A comment describing this validation test, or null if nothing should be included in the
   * comments.
   */
  val comment: String?
    get() = null

  /**
   * The key ties this validator to one validation type, so a config field can insert and retrieve
   * validators of that type through it.
   */
  val key: Key<*, *>

  /**
   * A 'key' to be used to insert and retrieve a particular validation-type in a config field.
   *
   * @property createValidator Creates a validator with the underlying value.
   * @property getValue Retrieves the Kotlin Stdlib version of the underlying value that can be used
   *   in equality tests and accessed by users of the library.
   */
  abstract class Key<V : Validator<*>, Value : Any>(
    translationKey: String,
    rawToParsed: (Value) -> V,
    parsedToRaw: (V) -> Value,
    open vararg val incompatibilities: Key<*, *>,
  ) {
    // The translation key doubles as the identifier, so two keys built with the same translation
    // key share an id.
    val id = translationKey
    // createValidator and getValue convert in opposite directions: from the raw value to a
    // validator, and from a validator back to its raw value.
    val createValidator = rawToParsed
    val getValue = parsedToRaw
  }
}
