/*
 * Checks the number of elements in a collection config value against an exact size, a minimum, a
 * maximum or an inclusive range. Each variant passes its comparison, a message constant, the
 * collection's kind label and its bound to check. All variants share one key.
 */
package invoke.kitty.kritter.config.validation.types

import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.SimpleValidatorKey
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.config.validation.Validator
import invoke.kitty.kritter.config.validation.check
import java.util.Queue

sealed class CollectionSize : Validator<Collection<*>> {

    data class Equals(val value: Int) : CollectionSize() {
        override fun validate(field: ConfigField<*>, value: Collection<*>): ValidationResult =
            check(value.size == this.value, Messages.COLLECTION_SIZE_WRONG, value.kind(), this.value)
    }

    data class AtLeast(val value: Int) : CollectionSize() {
        override fun validate(field: ConfigField<*>, value: Collection<*>): ValidationResult =
            check(value.size >= this.value, Messages.COLLECTION_TOO_SMALL, value.kind(), this.value)
    }

    data class AtMost(val value: Int) : CollectionSize() {
        override fun validate(field: ConfigField<*>, value: Collection<*>): ValidationResult =
            check(value.size <= this.value, Messages.COLLECTION_TOO_LARGE, value.kind(), this.value)
    }

    data class InRange(val range: IntRange) : CollectionSize() {
        override fun validate(field: ConfigField<*>, value: Collection<*>): ValidationResult =
            check(value.size in range, Messages.COLLECTION_SIZE_OUT_OF_RANGE, value.kind(), range)
    }

    /**
     * Order matters: Queue is tested before List, so a LinkedList, which is both, is labelled
     * "Queue".
     */
    protected fun Collection<*>.kind(): String =
        when (this) {
            is Queue -> "Queue"
            is List -> "List"
            is Set -> "Set"
            else -> "Collection"
    }

    /**
     * The key is returned by every variant.
     */
    object Key : SimpleValidatorKey<CollectionSize>("config.kritter.validation.collectionSize")

    override val key: Validator.Key<*, *>
        get() = Key

    override val comment: String?
        get() = super.comment
}
