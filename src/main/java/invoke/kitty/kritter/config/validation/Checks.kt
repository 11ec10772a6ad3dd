/*
 * Builds a ValidationResult from a boolean condition: each helper returns Passed when the
 * condition holds and otherwise Failed, wrapping a message made by invoking the message type with
 * the receiver validator and any arguments. The overloads for each argument count keep the
 * argument types checked against the message type, and checkNotNull and checkEqual pass their test
 * to the zero- and one-argument forms.
 */
package invoke.kitty.kritter.config.validation

@ValidatorDsl
fun Validator<*>.check(condition: Boolean, message: MessageType0): ValidationResult
    = if (condition) ValidationResult.Passed
                     else ValidationResult.Failed(message(this))

@ValidatorDsl
fun <A> Validator<*>.check(condition: Boolean, message: MessageType1<in A>, a: A): ValidationResult
    = if (condition) ValidationResult.Passed
                     else ValidationResult.Failed(message(this, a))

@ValidatorDsl
fun <A, B> Validator<*>.check(condition: Boolean, message: MessageType2<in A, in B>, a: A, b: B): ValidationResult
    = if (condition) ValidationResult.Passed
                     else ValidationResult.Failed(message(this, a, b))

@ValidatorDsl
fun <A, B, C> Validator<*>.check(condition: Boolean, message: MessageType3<in A, in B, in C>, a: A, b: B, c: C): ValidationResult
    = if (condition) ValidationResult.Passed
                     else ValidationResult.Failed(message(this, a, b, c))

@ValidatorDsl
@JvmName("assertN")
fun <T> Validator<*>.assertN(condition: Boolean, message: MessageTypeN<in T>, vararg args: T): ValidationResult
    = if (condition) ValidationResult.Passed
                     else ValidationResult.Failed(message(this, args))

@ValidatorDsl
fun <A> Validator<*>.checkNotNull(value: A?, message: MessageType0) = check(value != null, message)

@ValidatorDsl
fun <A> Validator<*>.checkEqual(expected: A, actual: A, message: MessageType1<in A>)
    = check(expected == actual, message, expected)
