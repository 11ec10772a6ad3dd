/*
 * Defines a task run against a server configuration context. Each task is identified by a Key,
 * which is named after its class, and a Factory builds tasks for a given server and player
 * profile.
 */
package invoke.kitty.kritter.network.api.configuration

import com.mojang.authlib.GameProfile

import net.minecraft.server.MinecraftServer

interface ConfigurationTask {

    val key: Key

    fun run(context: ConfigurationContext.Server)

    abstract class Key {

        open val name: String = if (this::class.isCompanion) {
            javaClass.declaringClass.name // a companion key is named after its enclosing class
        } else {
            javaClass.name
        }

        final override fun toString(): String {
            return name
        }

    }

    fun interface Factory<T : ConfigurationTask> {

        /**
         * May return null instead of a task.
         */
        fun create(server: MinecraftServer, owner: GameProfile): T?

    }

}
