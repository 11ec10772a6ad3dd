package invoke.kitty.kritter.config.validation

import kotlin.LazyThreadSafetyMode
import kotlin.collections.asSequence
import kotlin.collections.listOf
import kotlin.sequences.map
import kotlin.sequences.max

sealed class ValidationResult {
  /** This value passed validation and may be applied to the underlying config value. */
  data object Passed : ValidationResult()

  /**
   * This value did not pass validation and should not be applied to the underlying config value.
   *
   * @param messages The failure message of the validation that was not passed.
   */
  data class Failed
  private constructor(val messages: List<ValidationMessage>) : ValidationResult() {
    /** Initializes with a single failure message. */
    constructor(message: ValidationMessage) : this(listOf(message))

    val severity by lazy(LazyThreadSafetyMode.PUBLICATION) { messages.asSequence().map { it.type.severity }.max() }

    operator fun plus(other: Failed) = Failed(messages + other.messages)
  }

  internal fun canSetFieldThrowIfFatal() =
      when (this) {
        !is Failed -> true
        else -> {
          if (severity == Severity.FATAL) throw ValidationException(this)
          severity.loadInvalidValue
        }
      }
}
