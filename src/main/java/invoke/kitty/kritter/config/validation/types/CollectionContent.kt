/*
 * Checks every element of a collection against a list of element validators and merges all
 * outcomes with and into one result. The top-level CollectionContent function runs a configuration
 * block on a Builder, and the validators the Builder gathers become that list. Key identifies this
 * validator within a container.
 */
package invoke.kitty.kritter.config.validation.types

import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.validation.SimpleValidatorKey
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.config.validation.Validator
import invoke.kitty.kritter.config.validation.ValidatorContainer
import invoke.kitty.kritter.config.validation.and

class CollectionContent<T>(validators: List<Validator<in T>>) : Validator<Collection<T>> {
    private val validators: List<Validator<T>> = validators

    override val key: Validator.Key<*, *>
        get() = Key

    // Every validator is applied to every element and all results are combined.
    override fun validate(field: ConfigField<*>, value: Collection<T>): ValidationResult {
        var result: ValidationResult = ValidationResult.Passed

        for (validator in validators) {
            // Each fold starts from Passed, so an empty collection passes. The arguments of and
            // are evaluated eagerly, so 2 validators and 3 elements give six validate calls.
            result = result and value.fold<T, ValidationResult>(ValidationResult.Passed) { a, b -> a and validator.validate(field, b) }
        }

        return result
    }

    override val comment: String?
        get() = super.comment

    @PublishedApi
    internal class Builder<T> : ValidatorContainer<T>() {
        @PublishedApi
        internal fun build(): CollectionContent<T> = CollectionContent(validators.values.toList())
    }

    object Key : SimpleValidatorKey<CollectionContent<*>>(translationKey = "elementValidators")
}

inline fun <T> CollectionContent(action: ValidatorContainer<T>.() -> Unit): CollectionContent<T> = CollectionContent.Builder<T>()
    .apply(action)
    .build()
