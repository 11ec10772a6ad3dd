/*
 * A two-step plugin: suspend prepare reads the resource manager and returns data of type D, the
 * same type onInitializePlugin takes; register appends to a synchronized internal list.
 */
package invoke.kitty.kritter.client.model

import java.util.Collections
import net.minecraft.server.packs.resources.ResourceManager

interface PreparableModelLoadingPlugin<D> {
	suspend fun prepare(manager: ResourceManager): D

	fun ModelLoadingContext.onInitializePlugin(data: D)

	companion object Registry {
		internal val PREPARABLE_PLUGINS: MutableList<PreparableModelLoadingPlugin<*>> = Collections.synchronizedList(mutableListOf())

		fun <D> register(plugin: PreparableModelLoadingPlugin<D>) {
			PREPARABLE_PLUGINS.add(plugin)
		}
	}
}
