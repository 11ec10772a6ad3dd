/*
 * Registers Minecraft sound events through a Registrar, with each id built in the registrar's
 * namespace. A range, when given, makes a fixed-range event. The property form gives a named entry
 * provider with default settings.
 */
package invoke.kitty.kritter.registry.misc

import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.builder.GenericBuilder
import invoke.kitty.kritter.registry.api.entry.NamedEntryProvider
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.utils.ExperimentalRegistryApi

import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundEvent

/**
 * Builds a new sound event
 *
 * @see SoundEvent
 */
fun Registrar<SoundEvent>.soundEvent(
    name: String,
    range: Float? = null,
    action: GenericBuilder<SoundEvent, SoundEvent>.() -> Unit = {},
): RegistryEntry<SoundEvent> {
    // With namespace "kritter" and name "meow", the id is kritter:meow.
    val id = ResourceLocation.fromNamespaceAndPath(namespace, name)
    // The caller's action configures the builder before register() produces the entry.
    return GenericBuilder(this, createBuilderCallback(name), {
        if (range != null) {
            // A null result from the fixed-range factory falls back to a variable-range event.
            SoundEvent.createFixedRangeEvent(id, range) ?: SoundEvent.createVariableRangeEvent(id)
        } else {
            SoundEvent.createVariableRangeEvent(id)
        }
    }).apply(action).register()
}


/**
 * Provides a `soundEvent` named entry provider that registers sound events with default settings
 *
 */
@ExperimentalRegistryApi
val Registrar<SoundEvent>.soundEvent: NamedEntryProvider<SoundEvent> get() = NamedEntryProvider { name -> soundEvent(name) }
