/*
 * Provides the base type for registry entry builders, plus DSL helpers that drive one. A builder
 * pairs its owning registrar with the callback that registrar issued. Hooks added through the
 * builder are appended to that callback. register creates the entry handle for the callback's key
 * and passes the callback a deferred factory. The entry helpers build a GenericBuilder, run the
 * caller's configuration block on it, and register it. The experimental variant waits until a name
 * is supplied before doing this.
 */
package invoke.kitty.kritter.registry.api.builder

import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.NamedEntryProvider
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.utils.ExperimentalRegistryApi
import invoke.kitty.kritter.utils.dsl.RegistriesDsl
import invoke.kitty.kritter.utils.function.plus
import net.minecraft.resources.ResourceKey

@RegistriesDsl
public abstract class Builder<T, V : T>(
    public val owner: Registrar<T>,
    protected val handler: Registrar.BuilderCallback<T, V>
) {
    public val key: ResourceKey<T>
        get() = handler.key

    /**
     * Only the path is kept, so for a key located at mymod:copper_gear the name is copper_gear.
     */
    public val name: String
        get() = key.location().path

    /**
     * The registrar is looked up by name and the result is cast without a check. It is null when
     * the owner has nothing stored under that name.
     */
    public val result: RegistryEntry<V>?
        get() = owner[name] as RegistryEntry<V>?

    public fun onRegister(callback: (V) -> Unit) {
        handler.onRegister = handler.onRegister + callback
    }

    public fun onSetup(callback: (V) -> Unit) {
        handler.onSetup = handler.onSetup + callback
    }

    /**
     * Because of the in-projection, callbacks can come from a builder of a supertype of V.
     */
    public open fun copyFrom(other: Builder<T, in V>) {
        other.handler.copyCallbacksTo(handler)
    }

    protected abstract fun createEntry(): V

    public open fun register(): RegistryEntry<V> {
        val entry = RegistryEntry<V>(key)
        // createEntry is wrapped in a lambda rather than called here, so the handler decides when,
        // or whether, the value gets built.
        handler.acceptEntry({ createEntry() }, entry)
        return entry
    }
}

@RegistriesDsl
public inline fun <T, V : T> Registrar<T>.entry(
    name: String,
    noinline factory: () -> V,
    action: GenericBuilder<T, V>.() -> Unit = {}
): RegistryEntry<V> {
    // The configuration block runs before register, so any hooks it adds are already on the
    // callback when the entry is handed over.
    val builder = GenericBuilder(this, createBuilderCallback(name), factory)
    action(builder)
    return builder.register()
}

@ExperimentalRegistryApi
public inline fun <T, V : T> Registrar<T>.entry(
    noinline factory: () -> V,
    crossinline action: GenericBuilder<T, V>.() -> Unit = {}
): NamedEntryProvider<V> {
    // Each call to doBuild creates a fresh builder and callback, so building twice under one name
    // requests that name twice.
    return object : NamedEntryProvider<V> {
        override fun doBuild(name: String): RegistryEntry<V> {
            // Inside the object expression, this refers to the provider, so the receiver registrar
            // must be named explicitly.
            val builder = GenericBuilder(this@entry, this@entry.createBuilderCallback(name), factory)
            action(builder)
            return builder.register()
        }
    }
}
