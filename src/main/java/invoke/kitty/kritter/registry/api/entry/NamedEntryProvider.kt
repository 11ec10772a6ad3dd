package invoke.kitty.kritter.registry.api.entry

import invoke.kitty.kritter.utils.ExperimentalRegistryApi
import kotlin.reflect.KProperty

/**
 * A provider for registry entries that can be named when needed.
 */
@ExperimentalRegistryApi
fun interface NamedEntryProvider<V> {
    /**
     * Builds a new registry entry for the given name.
     */
    fun doBuild(name: String): RegistryEntry<V>

    /**
     * This function solely exists to allow registry entries to be delegated of properties and use the
     * property's name for the entry's name.
     */
    operator fun provideDelegate(thisRef: Any?, property: KProperty<*>): RegistryEntry<V> {
        val name = property.name.lowercase()
        return doBuild(name)
    }
}
