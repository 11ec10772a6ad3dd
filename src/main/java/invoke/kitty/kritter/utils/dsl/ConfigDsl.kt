package invoke.kitty.kritter.utils.dsl

/**
 * Annotation used for config DSL code
 */
annotation class ConfigDsl
