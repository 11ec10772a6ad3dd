/*
 * Queues registry entries handed over by builder callbacks and registers them through the NeoForge
 * mod bus. Calling acceptEntry stores the entry in entries and enqueues a Registration. doRegister
 * then subscribes each queued Registration to the bus. On RegisterEvent, a Registration creates
 * the value, binds the holder and runs onRegister. On FMLCommonSetupEvent, it queues onSetup with
 * that value and unsubscribes itself.
 */
package invoke.kitty.kritter.registry.impl

import invoke.kitty.kritter.platform.forge.KritterForgeHooks
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.registry.api.entry.key
import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.neoforged.bus.api.EventPriority
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.neoforge.registries.RegisterEvent
import java.util.ArrayDeque
import java.util.Queue

/**
 * Implementation of [Registrar] for NeoForge. Handles registry and queue management and registers each queued
 * entry on the mod bus through [RegisterEvent].
 */
class RegistrarImpl<T : Any>(
    namespace: String, registry: ResourceKey<Registry<T>>, isSibling: Boolean,
) : BaseRegistrarImpl<T>(namespace, registry, isSibling) {
    private val modBus = KritterForgeHooks.busForNamespace(namespace)
    private val toRegister: Queue<Registration<*>> = ArrayDeque()
    
    override fun doRegister() {
        while (true) {
            // poll returns null on an empty queue, which ends the loop; entries leave the queue as
            // they are subscribed, so a later call subscribes only newer ones.
            modBus.register(toRegister.poll() ?: break)
        }
    }
    
    override fun <V : T> createBuilderCallback(name: String): Registrar.BuilderCallback<T, V> {
        return object : Registrar.BuilderCallback<T, V> {
            /**
             * The key joins this registrar's registry with namespace:name, e.g. namespace
             * "kritter" and name "cat" give kritter:cat.
             */
            override val key: ResourceKey<T> = ResourceKey.create(registry, ResourceLocation.fromNamespaceAndPath(namespace, name))
            override var onRegister: ((V) -> Unit)? = null
            override var onSetup: ((V) -> Unit)? = null
    
            @Suppress("UNCHECKED_CAST")
            override fun acceptEntry(source: () -> V, target: RegistryEntry<out V>) {
                entries[key] = target as RegistryEntry<T>
                toRegister += Registration(name, target, source, onRegister, onSetup)
            }
        }
    }
    
    /**
     * Stores a pending registration. It is subscribed to the mod bus to register the entry on [RegisterEvent] and to
     * run the setup callback on [FMLCommonSetupEvent]. Not private, so that the event bus can call its listeners.
     */
    internal inner class Registration<V : T>(
        val name: String,
        val entry: RegistryEntry<out V>,
        val factory: () -> V,
        val onRegister: ((V) -> Unit)?,
        val onSetup: ((V) -> Unit)?,
    ) {
        private lateinit var value: V
        
        @SubscribeEvent
        @Suppress("UNUSED")
        fun onRegister(event: RegisterEvent) {
            // RegisterEvent fires once per registry, so events for other registries are skipped
            // here.
            if (event.registryKey != registry) return
            event.getRegistry(registry)?.also {
                val created = factory()
                value = created
                // registerForHolder adds the created value under entry.key, and the returned
                // holder is bound to entry.
                entry.bind(Registry.registerForHolder(it, entry.key, created))
                onRegister?.invoke(created)
            }
        }
        
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        @Suppress("UNUSED")
        fun onSetup(event: FMLCommonSetupEvent) {
            // enqueueWork defers the callback; value must already be set by onRegister, or the
            // lateinit read throws.
            onSetup?.let { event.enqueueWork { it(value) } }
            // Unsubscribing here removes this registration from the bus once both of its events
            // have run.
            modBus.unregister(this)
        }
    }
}
