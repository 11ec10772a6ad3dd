package invoke.kitty.kritter.registry.api.builder

import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.NamedEntryProvider
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.utils.ExperimentalRegistryApi
import invoke.kitty.kritter.utils.dsl.RegistriesDsl

@RegistriesDsl
public inline fun <T, V : T> Registrar<T>.entry(
    name: String,
    noinline factory: () -> V,
    action: GenericBuilder<T, V>.() -> Unit = {}
): RegistryEntry<V> {
    val builder = GenericBuilder(this, createBuilderCallback(name), factory)
    action(builder)
    return builder.register()
}

@ExperimentalRegistryApi
public inline fun <T, V : T> Registrar<T>.entry(
    noinline factory: () -> V,
    crossinline action: GenericBuilder<T, V>.() -> Unit = {}
): NamedEntryProvider<V> {
    return object : NamedEntryProvider<V> {
        override fun doBuild(name: String): RegistryEntry<V> {
            val builder = GenericBuilder(this@entry, this@entry.createBuilderCallback(name), factory)
            action(builder)
            return builder.register()
        }
    }
}
