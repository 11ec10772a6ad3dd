/*
 * Combines ValidationResult values and collects validator comments. or fails only when both sides
 * failed, while and fails when either side failed, and both merge two failures with plus. sumAnd
 * and sumOr fold these operators over a collection.
 */
package invoke.kitty.kritter.config.validation

/**
 * Simple helper function that converts the given validator collection into their comments
 *
 * @returns all comments present on the given validators
 */
fun getValidatorComments(validators: Collection<Validator<*>>) = validators.mapNotNull(Validator<*>::comment)

@ValidatorDsl
infix fun ValidationResult.or(other: ValidationResult): ValidationResult
    = if (this is ValidationResult.Failed && other is ValidationResult.Failed) this + other
      else ValidationResult.Passed

@ValidatorDsl
infix fun ValidationResult.and(other: ValidationResult): ValidationResult
    = if (this is ValidationResult.Failed && other is ValidationResult.Failed) this + other
      else if (this is ValidationResult.Failed) this
      else if (other is ValidationResult.Failed) other
      else ValidationResult.Passed

@ValidatorDsl
fun Collection<ValidationResult>.sumAnd() = fold<ValidationResult, ValidationResult>(ValidationResult.Passed) { a, b -> a and b }

/**
 * Starts from null so that the first result is taken as it is, and an empty collection yields
 * Passed.
 */
@ValidatorDsl
fun Collection<ValidationResult>.sumOr() = fold<ValidationResult, ValidationResult?>(null) { a, b -> if (a == null) b else a or b } ?: ValidationResult.Passed
