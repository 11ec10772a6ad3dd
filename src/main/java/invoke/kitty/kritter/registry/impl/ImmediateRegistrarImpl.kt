/*
 * Queues each entry accepted through a builder callback. Register then creates the values and adds
 * them to the built-in registry matching this registrar's key, in the order they were accepted.
 * acceptEntry puts the entry into the shared entries map at once, so lookups find it before its
 * value exists. onRegister runs right after each value is added, and onSetup waits for
 * LateInitEvent.
 */
package invoke.kitty.kritter.registry.impl

import invoke.kitty.kritter.events.LateInitEvent
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import net.minecraft.core.Registry
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation

/**
 * Registrar that registers its entries immediately (using Registry.registerForHolder) into a registry looked up
 * from [BuiltInRegistries.REGISTRY], instead of waiting for a registry event.
 */
class ImmediateRegistrarImpl<T : Any>(
    namespace: String, registry: ResourceKey<Registry<T>>, isSibling: Boolean,
) : BaseRegistrarImpl<T>(namespace, registry, isSibling) {
    /**
     * FIFO queue of pending registrations. doRegister drains it, so each queued one is registered
     * once.
     */
    private val toRegister = ArrayDeque<Registration>()
    
    // internally used for registering immediately (using Registry.registerForHolder)
    @Suppress("UNCHECKED_CAST")
    private val actualRegistry by lazy(LazyThreadSafetyMode.NONE) {
        // Looked up on first use in doRegister, not at construction, so a missing registry only
        // throws when registration is attempted.
        BuiltInRegistries.REGISTRY.getOptional(registry.location()).orElseThrow {
            IllegalStateException("Provided registry $registry does not exist, it is probably a dynamic registry that must be populated through data. You can use a dynamic registrar to datagen it when kritter-datagen becomes available")
        } as Registry<T>
    }
    
    @Suppress("UNCHECKED_CAST")
    override fun <V : T> createBuilderCallback(name: String) = Registration(name) as Registrar.BuilderCallback<T, V>
    
    @Suppress("UNCHECKED_CAST")
    override fun <R : Any> sibling(registry: ResourceKey<Registry<R>>) = siblings.getOrPut(registry) {
        ImmediateRegistrarImpl(namespace, registry, isSibling = true)
    } as Registrar<R>
    
    override fun doRegister() {
        while(true) {
            // The loop stops when the queue is empty. Entries queued by a factory or onRegister
            // callback during the loop are still handled in this same call.
            val reg = toRegister.removeFirstOrNull() ?: break
            val value = reg.factory()
            // bind gets the holder that Registry.registerForHolder returns for this key and the
            // newly created value.
            reg.entry.bind(Registry.registerForHolder(actualRegistry, reg.key, value))
            reg.onRegister?.invoke(value)
        }
    }
    
    /**
     * The [Registrar.BuilderCallback] implementation for Immediate registrars
     */
    private inner class Registration(name: String) : Registrar.BuilderCallback<T, T> {
        override val key: ResourceKey<T> = ResourceKey.create(registry, ResourceLocation.fromNamespaceAndPath(namespace, name))
    
        lateinit var entry: RegistryEntry<out T>
        lateinit var factory: () -> T
        override var onRegister: ((T) -> Unit)? = null
        override var onSetup: ((T) -> Unit)? = null
    
        @Suppress("UNCHECKED_CAST")
        override fun acceptEntry(source: () -> T, target: RegistryEntry<out T>) {
            entry = target
            factory = source
            entries[key] = target as RegistryEntry<T>
            toRegister += this
        
            // the setup callback runs once the late init event fires
            onSetup?.let { block ->
                LateInitEvent.subscribe {
                    target.value?.let { block(it) }
                }
            }
        }
    }
}
