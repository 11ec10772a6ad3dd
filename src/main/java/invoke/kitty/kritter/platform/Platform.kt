/*
 * Abstracts mod-loader queries: listing the loaded mods, finding one by id, and collecting named
 * entrypoints of a given type. The companion object serves as the default instance and forwards
 * every call to NeoforgePlatform, so callers can use Platform directly.
 */
package invoke.kitty.kritter.platform

import invoke.kitty.kritter.platform.entrypoint.Entrypoint
import invoke.kitty.kritter.platform.impl.NeoforgePlatform

interface Platform {
    fun getAllMods(): List<Mod>

    fun getModById(id: String): Mod?

    fun <T : Any> getEntrypoints(name: String, type: Class<T>): List<Entrypoint<T>> =
        getAllMods().flatMap { getEntrypoints(it, name, type) }

    /**
     * By default, the name-only overload concatenates this per-mod result across getAllMods, in
     * that order.
     */
    fun <T : Any> getEntrypoints(mod: Mod, name: String, type: Class<T>): List<Entrypoint<T>>

    companion object Instance : Platform {
        private val delegate = NeoforgePlatform

        override fun getAllMods(): List<Mod> =
            delegate.getAllMods()

        override fun getModById(id: String): Mod? =
            delegate.getModById(id)

        override fun <T : Any> getEntrypoints(
            name: String,
            type: Class<T>
        ): List<Entrypoint<T>> =
            delegate.getEntrypoints(name, type)

        override fun <T : Any> getEntrypoints(
            mod: Mod,
            name: String,
            type: Class<T>
        ): List<Entrypoint<T>> =
            delegate.getEntrypoints(mod, name, type)
    }
}
