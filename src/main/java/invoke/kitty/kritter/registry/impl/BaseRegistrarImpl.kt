/*
 * Stores entries by ResourceKey and looks them up by key or by path in this registrar's namespace.
 * Sibling registrars for other registries share the namespace and are created on first request.
 * Calling register on the root runs its own doRegister, then each sibling's, depth first.
 */
package invoke.kitty.kritter.registry.impl

import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import java.util.concurrent.ConcurrentHashMap

/**
 * The base for all [Registrar] implementations, handles the barebones logic and the sibling API
 */
sealed class BaseRegistrarImpl<T : Any>(override val namespace: String, override val registry: ResourceKey<Registry<T>>, private val isSibling: Boolean) : Registrar<T> {
    /**
     * Maps a bare path to its resolved key. It is filled only on a hit, so a name looked up before
     * its entry exists is resolved again on the next call.
     */
    private val keyCache = mutableMapOf<String, ResourceKey<T>>()
    protected val entries: MutableMap<ResourceKey<T>, RegistryEntry<T>> = ConcurrentHashMap()
    protected val siblings: MutableMap<ResourceKey<out Registry<*>>, BaseRegistrarImpl<*>> = mutableMapOf()

    final override fun iterator() = entries.values.iterator()

    @Suppress("UNCHECKED_CAST")
    override fun <R : Any> sibling(registry: ResourceKey<Registry<R>>): Registrar<R> {
        // getOrPut keeps one sibling per registry key, so repeated calls for the same registry
        // return the same registrar.
        return siblings.getOrPut(registry) {
            RegistrarImpl(namespace, registry, isSibling = true)
        } as Registrar<R>
    }

    final override operator fun get(name: String): RegistryEntry<T>? {
        name.intern()
        keyCache[name]?.let { return entries[it] }
        val key = ResourceKey.create(registry, ResourceLocation.fromNamespaceAndPath(namespace, name))
        // only cache keys that actually resolve to an entry
        if (entries.containsKey(key)) keyCache[name] = key
        return entries[key]
    }

    final override operator fun get(key: ResourceKey<T>): RegistryEntry<T>? = entries[key]

    final override fun register() {
        // Siblings are registered only through their root, always after the root's own entries.
        check(!isSibling) { "Cannot explicitly call register on a sibling registrar" }
        doRegister()
        registerSiblings()
    }

    protected abstract fun doRegister()

    // call doRegister of all siblings + their siblings
    private fun registerSiblings() {
        for (sibling in siblings.values) {
            // A sibling's own entries come before its siblings' entries: the root, then A, A's
            // siblings, then B.
            sibling.doRegister()
            sibling.registerSiblings()
        }
    }
}
