package invoke.kitty.kritter.utils.extensions

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation

/**
 * Returns the registry location
 *
 * @see ResourceKey.registry
 */
val <T : Any> ResourceKey<T>.registry: ResourceLocation
    inline get() = this.registry()

/**
 * Returns the id of this key
 *
 * @see ResourceKey.location
 */
val <T : Any> ResourceKey<T>.id: ResourceLocation
    get() = this.location()
