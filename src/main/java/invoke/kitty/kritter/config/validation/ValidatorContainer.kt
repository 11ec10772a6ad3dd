package invoke.kitty.kritter.config.validation

import invoke.kitty.kritter.config.validation.Validator.Key

/** A common base for all builder use-cases of [Validator]. */
abstract class ValidatorContainer<T> {
  protected val validators = LinkedHashMap<Key<*, *>, Validator<T>>()

  @Suppress("UNCHECKED_CAST")
  internal fun accessValidators() = validators as MutableMap<Key<*, *>, Validator<*>>
}
