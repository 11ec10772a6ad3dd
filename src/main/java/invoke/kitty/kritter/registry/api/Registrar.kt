/*
 * Defines the registration contract for one registry within one namespace. Entries are requested
 * by name through createBuilderCallback, which hands back a callback that receives the entry
 * factory and the target entry. Finished entries can then be looked up by name or by key, or
 * iterated over. Lifecycle hooks sit on the callback, so builders can chain them onto one another.
 * The factory function picks an implementation depending on whether startup is still in its init
 * phase.
 */
package invoke.kitty.kritter.registry.api

import invoke.kitty.kritter.platform.impl.KritterHooks
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.registry.impl.ImmediateRegistrarImpl
import invoke.kitty.kritter.registry.impl.RegistrarImpl
import invoke.kitty.kritter.utils.dsl.RegistriesDsl
import invoke.kitty.kritter.utils.function.plus
import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey

public interface Registrar<T> : Iterable<RegistryEntry<out T>> {
    public val namespace: String
    public val registry: ResourceKey<Registry<T>>

    /**
     * Returns a registrar for a different registry, for code that registers related objects
     * alongside this one.
     */
    public fun <R : Any> sibling(registry: ResourceKey<Registry<R>>): Registrar<R>

    public fun <V : T> createBuilderCallback(name: String): BuilderCallback<T, V>

    public operator fun get(name: String): RegistryEntry<T>?
    public operator fun get(key: ResourceKey<T>): RegistryEntry<T>?

    public fun register()

    public interface BuilderCallback<T, V : T> {
        public val key: ResourceKey<T>

        // Nullable so that "no callback" is distinct from an empty one; appends are done with the
        // plus operator from the function utils.
        public var onRegister: ((V) -> Unit)?
        public var onSetup: ((V) -> Unit)?

        public fun acceptEntry(source: () -> V, target: RegistryEntry<out V>)

        // This is safe across types because a callback that takes V also accepts any W that
        // extends V. When a source hook is null, the other callback's matching hook is left
        // unchanged.
        public fun <W : V> copyCallbacksTo(other: BuilderCallback<T, W>) {
            onRegister?.let { other.onRegister = other.onRegister + it }
            onSetup?.let { other.onSetup = other.onSetup + it }
        }
    }
}

@RegistriesDsl
public fun <T : Any> Registrar(namespace: String, registry: ResourceKey<Registry<T>>): Registrar<T> {
    // The third constructor argument is false in both branches; only the implementation class
    // depends on the phase.
    return if (KritterHooks.isInitPhase) {
        ImmediateRegistrarImpl(namespace, registry, false)
    } else {
        RegistrarImpl(namespace, registry, false)
    }
}
