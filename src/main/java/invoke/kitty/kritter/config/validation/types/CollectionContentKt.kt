package invoke.kitty.kritter.config.validation.types

import invoke.kitty.kritter.config.validation.ValidatorContainer

inline fun <T> CollectionContent(action: ValidatorContainer<T>.() -> Unit): CollectionContent<T> = CollectionContent.Builder<T>()
    .apply(action)
    .build()
