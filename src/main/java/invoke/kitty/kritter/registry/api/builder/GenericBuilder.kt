/*
 * Lets a Builder create its entries through a factory lambda passed in at construction.
 */
package invoke.kitty.kritter.registry.api.builder

import invoke.kitty.kritter.registry.api.Registrar

public class GenericBuilder<T, V : T>(
    owner: Registrar<T>,
    handler: Registrar.BuilderCallback<T, V>,
    private val factory: () -> V
) : Builder<T, V>(owner, handler) {
    /**
     * Runs the factory on every call, so each entry is whatever the lambda returns.
     */
    override fun createEntry(): V = factory()
}
