/*
 * Finds a mod's event bus from a resource namespace by first reading the namespace as a mod id,
 * then by searching the loading mod list for a mod that declares that namespace.
 */
package invoke.kitty.kritter.platform.forge

import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.impl.NeoforgePlatform
import invoke.kitty.kritter.utils.result.failureIfNull
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModLoadingContext

object KritterForgeHooks {
    private val STACK_WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)

    private fun ModLoadingContext.tryGetEventBus() = this.activeContainer.let { container ->
        container.eventBus.failureIfNull(
            "No mod event bus available for mod ${container.modId}. It might have to be provided manually"
        )
    }

    /**
     * When neither lookup finds a mod, error throws IllegalStateException. A mod that is found but
     * has no container fails in eventBus with UnsupportedOperationException instead.
     */
    fun busForNamespace(namespace: String): IEventBus = (Loader.getModById(namespace)
        ?: NeoforgePlatform.LOADING_MOD_LIST.mods.find { it.namespace == namespace }?.let { Loader.getModById(it.modId) })
        ?.eventBus
        ?: error("Cannot get mod bus for namespace $namespace")
}
