package invoke.kitty.kritter.config.validation

/** Identifies a public API that is responsible for managing config-field validations. */
@DslMarker
annotation class ValidatorDsl
