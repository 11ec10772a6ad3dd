package invoke.kitty.kritter.config.validation

import kotlinx.serialization.SerializationException

/**
 * Simple class to represent a [ValidationResult.Failed] when there is no context other than
 * the [messages][ValidationResult.Failed.messages] to be had.
 */
class ValidationException(
  message: String,
  val severity: Severity
) : SerializationException(message) {
  constructor(result: ValidationResult.Failed) : this(
    message = result.messages.joinToString(separator = "\n"),
    severity = result.severity
  )
}
