/*
 * Exposes validator kinds as read-write extension properties on ValidatorContainer, each delegated
 * to validatorAccessor with that validator's Key. The generic bounds limit where each accessor
 * appears: range, min and max only on Comparable types, sign on Number, regex on CharSequence, and
 * size and contents on Collection.
 */
package invoke.kitty.kritter.config.validation.types

import invoke.kitty.kritter.config.validation.ValidatorContainer
import invoke.kitty.kritter.config.validation.validatorAccessor

var <T> ValidatorContainer<out T>.allowedValues by validatorAccessor(AllowedValues.Key)

var <T : Comparable<T>> ValidatorContainer<out T>.range by validatorAccessor(InRange.Key)
var <T : Comparable<T>> ValidatorContainer<out T>.min by validatorAccessor(Minimum.Key)
var <T : Comparable<T>> ValidatorContainer<out T>.max by validatorAccessor(Maximum.Key)

var ValidatorContainer<out Number>.sign by validatorAccessor(Sign.Key)

var ValidatorContainer<out CharSequence>.regex by validatorAccessor(MatchesRegex.Key)

var ValidatorContainer<out Collection<*>>.size by validatorAccessor(CollectionSize.Key)
var <T> ValidatorContainer<out Collection<T>>.contents by validatorAccessor(CollectionContent.Key)

/**
 * Runs the block against a fresh container of the element type, then assigns the resulting
 * CollectionContent to contents.
 */
inline fun <T> ValidatorContainer<out Collection<T>>.contents(action: ValidatorContainer<T>.() -> Unit) {
    contents = CollectionContent(action)
}
