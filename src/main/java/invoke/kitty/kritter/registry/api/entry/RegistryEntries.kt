/*
 * Extension helpers over RegistryEntry that view an entry under a wider type, build lazy queries
 * over every registered entry, and reach the RegistryEntry behind a delegated property.
 * AllRegisteredEntries feeds the registry, namespace and tag filters, which can be chained. Each
 * filter is lazy and runs only when the sequence is consumed. Results are re-typed with unchecked
 * casts.
 */
@file:JvmName("RegistryEntries")

package invoke.kitty.kritter.registry.api.entry

import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.isAccessible
import net.minecraft.core.Holder
import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey
import net.minecraft.tags.TagKey

/**
 * A helper to get the resource key of a registry entry
 */
inline val <T, V: T> RegistryEntry<out V>.key: ResourceKey<T> get() {
    // V is a subtype of T, so the key is only re-typed here and no conversion happens.
    @Suppress("UNCHECKED_CAST")
    return resourceKey as ResourceKey<T>
}

/**
 * A helper to get the holder reference of a registry entry
 *
 * Throws if the entry isn't bound yet.
 */
val <T, V: T> RegistryEntry<out V>.holder: Holder.Reference<T> get() {
    // A null holder, or one that is not a Holder.Reference, makes the safe cast yield null, so the
    // getter throws NoSuchElementException.
    @Suppress("UNCHECKED_CAST")
    return (holder as? Holder.Reference<T>) ?: throwNotPresent(this)
}

/**
 * Returns the registry entry's value or the result of [otherwise] if it isn't present
 */
inline fun <V> RegistryEntry<out V>.getOrElse(otherwise: () -> V): V {
    return value ?: otherwise()
}



@get:JvmName("AllRegisteredEntries")
val AllRegisteredEntries: Sequence<RegistryEntry<*>> get() = RegistryEntry.all().asSequence()

/**
 * Keeps only entries whose key's registry location equals the location of the given registry key.
 */
fun <T> AllRegisteredEntries(registry: ResourceKey<out Registry<T>>): Sequence<RegistryEntry<T>> {
    return AllRegisteredEntries.filterRegistry(registry)
}

fun <T> Sequence<RegistryEntry<out T>>.of(namespace: String): Sequence<RegistryEntry<T>> {
    return filterNamespace(namespace)
}

fun <T> Sequence<RegistryEntry<out T>>.tagged(
    tag: TagKey<in T>,
): Sequence<RegistryEntry<T>> {
    // Because this a sequence, it won't throw unless it gets used
    @Suppress("UNCHECKED_CAST")
    return filter { it.isIn(tag) } as Sequence<RegistryEntry<T>>
}

/**
 * An unknown key never yields null; it gets a wrapper from createExternalWrapper instead.
 */
val <T> ResourceKey<T>.entry: RegistryEntry<T> get() {
    return RegistryEntry.get(this) ?: RegistryEntry.createExternalWrapper(this)
}

private fun <T> Sequence<RegistryEntry<*>>.filterRegistry(
    registry: ResourceKey<out Registry<T>>
): Sequence<RegistryEntry<T>>  {
    @Suppress("UNCHECKED_CAST")
    return filter { it.resourceKey.registry() == registry.location() } as Sequence<RegistryEntry<T>>
}

private fun <T> Sequence<RegistryEntry<out T>>.filterNamespace(
    namespace: String
): Sequence<RegistryEntry<T>>  {
    @Suppress("UNCHECKED_CAST")
    return filter { it.resourceKey.location().namespace == namespace } as Sequence<RegistryEntry<T>>
}

@PublishedApi
internal fun throwNotPresent(entry: RegistryEntry<*>): Nothing {
    throw NoSuchElementException("Registry entry not present: $entry")
}



val <T: Any> KProperty0<T?>.registryEntry: RegistryEntry<T> get() {
    @Suppress("UNCHECKED_CAST")
    isAccessible = true
    // Making the property accessible lets getDelegate read a private delegate. A property with no
    // delegate, or a delegate that is not a RegistryEntry, throws IllegalArgumentException.
    return (getDelegate() as? RegistryEntry<T>) ?: throwNotEntry()
}

/**
 * The context receiver is the instance whose delegate is read.
 */
context(receiver: R)
val <R, T: Any> KProperty1<R, T?>.registryEntry: RegistryEntry<T> get() {
    @Suppress("UNCHECKED_CAST")
    isAccessible = true
    return (getDelegate(receiver) as? RegistryEntry<T>) ?: throwNotEntry()
}

private fun throwNotEntry(): Nothing {
    throw IllegalArgumentException("This property doesn't delegate to a registry entry")
}
