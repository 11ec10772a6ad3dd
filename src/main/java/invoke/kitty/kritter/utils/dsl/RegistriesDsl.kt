package invoke.kitty.kritter.utils.dsl

/**
 * Annotation used for DSL code in registries
 */
internal annotation class RegistriesDsl
