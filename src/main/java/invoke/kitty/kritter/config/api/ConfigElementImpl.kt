/*
 * Internal element hooks: initialize binds owner, parent and path, and pushValidationResult does
 * nothing unless overridden.
 */
package invoke.kitty.kritter.config.api

import invoke.kitty.kritter.KritterInternal
import invoke.kitty.kritter.config.validation.ValidationResult

@KritterInternal
public sealed interface ConfigElementImpl : ConfigElement {
    @KritterInternal
    public open fun pushValidationResult(result: ValidationResult) = Unit

    @KritterInternal
    public fun initialize(owner: Config, parent: ConfigElementContainer, path: String)
}
