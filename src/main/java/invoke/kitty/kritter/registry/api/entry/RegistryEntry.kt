package invoke.kitty.kritter.registry.api.entry

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import java.util.function.Supplier
import kotlin.jvm.optionals.getOrNull
import net.minecraft.core.Holder
import net.minecraft.core.Registry
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import kotlin.reflect.KProperty

open class RegistryEntry<V>(
    @PublishedApi
    internal val resourceKey: ResourceKey<in V>
): () -> V, Supplier<V> {
    @Volatile
    private var _value: V? = null
        get() {
            val value = field
            if (value != null) return value

            val boundValue = _holder?.value()

            // A null value may be returned by value(), but we don't need to store nulls,
            // since the default state is already null
            if (boundValue != null) {
                // If another thread stored a value first, return whatever it stored
                if (valueUpdater.compareAndSet(this, null, boundValue)) return boundValue
                return field
            }

            // Entry's unbound or its holder has no value, so there's no value to return
            return null
        }

    @Volatile
    private var _holder: Holder.Reference<V>? = null

    val value: V? get() = _value

    @get:JvmName("getHolder")
    val holder: Holder.Reference<out V>? get() {
        return _holder
    }

    /**
     * A function to bind the registry holder from [RegistryBinding] in
     * a type-safe manner
     */
    internal fun bind(holder: Holder.Reference<in V>) {
        // bind is internal so this should never happen, but just to be safe...
        check(_holder == null) { "Registry entry $this already bound" }
        @Suppress("UNCHECKED_CAST")
        _holder = holder as Holder.Reference<V>
        // This is fine (and preferable) because we bound the holder in the previous step
        if (holder.isBound) {
            @Suppress("UNCHECKED_CAST")
            _value = holder.value() as V
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    inline operator fun getValue(thisRef: Any?, property: KProperty<*>): V = get()

    /**
     * Gets the value stored in the registry entry
     *
     * Throws if it is not bound yet.
     */
    override fun get(): V {
        return value ?: throwNotPresent(this)
    }

    @Deprecated(message = "Use get() instead")
    fun getOrThrow(): V = get()

    /**
     * Gets the value stored in the registry entry
     *
     * Throws an exception if it is not bound yet.
     */
    operator fun component1(): V = get()

    /**
     * Only exists so RegistryEntry can be used as a supplier and not meant to be used directly.
     * Use getOrThrow or value instead
     */
    @Deprecated("Only exists so RegistryEntry can be used as a supplier and not meant to be used directly." +
            " Use getOrThrow or value instead",
        replaceWith = ReplaceWith("getOrThrow", "invoke.kitty.kritter.registry.api.entry.getOrThrow"),
        level = DeprecationLevel.HIDDEN)
    override fun invoke(): V = get()

    /**
     * Two registry entries are equal if their resource keys are the same
     */
    override fun equals(other: Any?): Boolean {
        if (other !is RegistryEntry<*>) return false
        return resourceKey == other.resourceKey
    }

    override fun hashCode(): Int {
        return resourceKey.hashCode() * 31
    }

    override fun toString(): String {
        return "${resourceKey.registry()}#${resourceKey.location()}"
    }

    /**
     * Checks if the resource location of this registry entry is the same as [id]
     *
     * This does not check the registry that the entry is in.
     */
    fun isOf(id: ResourceLocation): Boolean {
        return resourceKey.location() == id
    }

    /**
     * Checks if the resource key of this registry entry is the same as [key]. This includes
     * the registry of the key and the resource location.
     */
    fun isOf(key: ResourceKey<in V>): Boolean {
        return key == resourceKey
    }

    fun isIn(tag: TagKey<in V>): Boolean {
        @Suppress("UNCHECKED_CAST")
        return (holder as Holder.Reference<V>).`is`(tag as TagKey<V>)
    }

    /**
     * This is internal to ensure creating wrapper registry entries is safe as
     * we require the [resourceKey] to be unique per [RegistryEntry].
     */
    internal companion object {
        private val ALL_ENTRIES =  ConcurrentHashMap<ResourceKey<*>, RegistryEntry<*>>()

        private val valueUpdater: AtomicReferenceFieldUpdater<RegistryEntry<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(RegistryEntry::class.java, Any::class.java, "_value")

        internal fun all(): Iterable<RegistryEntry<*>> = ALL_ENTRIES.values

        internal operator fun <T> get(key: ResourceKey<T>): RegistryEntry<T>? {
            @Suppress("UNCHECKED_CAST")
            return ALL_ENTRIES[key] as RegistryEntry<T>?
        }

        /**
         * Creates a registry entry for an unknown resource key. This may be useful when working with
         * external mod APIs. If the resource key's holder can't be found, this does not cache the created
         * instance, meaning that if the key is registered later, the entry will indeed get the relevant
         * value.
         */
        internal fun <T> createExternalWrapper(
            key: ResourceKey<T>,
        ): RegistryEntry<T> {
            @Suppress("UNCHECKED_CAST")
            val registry = BuiltInRegistries.REGISTRY.getOptional(key.registry()).getOrNull() as? Registry<T>
            val holder = registry?.getHolder(key)?.getOrNull()

            val wrapper = RegistryEntry(key)
            if (holder != null) {
                wrapper.bind(holder)
            } else {
                ALL_ENTRIES.remove(key)
            }
            return wrapper
        }
    }

    init {
        check(!ALL_ENTRIES.containsKey(resourceKey)) { "Duplicate registry entry $resourceKey" }
        ALL_ENTRIES[resourceKey] = this
    }
}
