@file:Suppress("UNCHECKED_CAST")

package invoke.kitty.kritter.utils.extensions

import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import java.util.function.Predicate
import kotlin.jvm.optionals.getOrNull
import net.minecraft.core.Holder
import net.minecraft.core.Registry
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.neoforged.neoforge.server.ServerLifecycleHooks

/**
 * Checks if [holder] has this tag
 *
 * @see Holder.is
 */
operator fun <T : Any> TagKey<T>.contains(holder: Holder<out T>) = (holder as Holder<T>).`is`(this)

/**
 * Checks if [entry] has this tag
 *
 * @see Holder.is
 */
operator fun <T : Any> TagKey<T>.contains(entry: RegistryEntry<out T>) = entry.holder?.let { contains(it) } ?: false

/**
 * Checks if [key] has this tag
 *
 * @see Holder.is
 */
operator fun <T : Any> TagKey<T>.contains(key: ResourceKey<T>) = getRealRegistry()
    .getHolder(key)
    .getOrNull()
    ?.`is`(this)
    ?: false

/**
 * Checks if element with this [key] has this tag
 *
 * @see Holder.is
 */
operator fun <T : Any> TagKey<T>.contains(key: ResourceLocation): Boolean {
    // The id is bound to this tag's own registry, so the lookup runs in the same registry the tag
    // belongs to.
    val fullKey = ResourceKey.create(registry(), key)

    // The ResourceKey overload returns false when no holder exists for the key, so an unknown id
    // yields false instead of throwing.
    return contains(fullKey)
}

/**
 * Checks if [value] has this tag
 *
 * @see Holder.is
 */
operator fun <T : Any> TagKey<T>.contains(value: T) = getRealRegistry()
    .getResourceKey(value)
    .getOrNull()
    ?.let { key -> contains(key) }
    ?: false

/**
 * Checks if this holder is of [key]
 *
 * @see Holder.is
 */
fun <T : Any> Holder<out T>.isOf(key: ResourceKey<T>) = (this as Holder<T>).`is`(key)

/**
 * Checks if this holder is of [id]
 *
 * @see Holder.is
 */
fun Holder<*>.isOf(id: ResourceLocation) = `is`(id)

/**
 * Checks if this holder matches [predicate]
 *
 * @see Holder.is
 */
fun <T : Any> Holder<out T>.matches(predicate: Predicate<in ResourceKey<T>>) = (this as Holder<T>).`is`(predicate as Predicate<ResourceKey<T>>)

/**
 * Built-in registries are tried first, so those lookups need no server. Other registries come from
 * the current server's registry access, so they work only while a server is running, and
 * registryOrThrow throws if the registry is absent there.
 */
@Suppress("UNCHECKED_CAST")
private fun <T : Any> TagKey<T>.getRealRegistry(): Registry<T> {
    // data-driven registries (biomes, dimensions...) are only in the server's registries
    return (BuiltInRegistries.REGISTRY.getOptional(registry().id).getOrNull()
        ?: ServerLifecycleHooks.getCurrentServer().registryAccess().registryOrThrow(registry())) as Registry<T>
}
