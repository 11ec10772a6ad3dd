/*
 * A plugin is one function run with a ModelLoadingContext receiver; register appends it to a
 * synchronized list that only this module reads.
 */
package invoke.kitty.kritter.client.model

import java.util.Collections

fun interface ModelLoadingPlugin {
	fun ModelLoadingContext.onInitializePlugin()

	companion object Registry {
		internal val DIRECT_PLUGINS: MutableList<ModelLoadingPlugin> = Collections.synchronizedList(mutableListOf())

		fun register(plugin: ModelLoadingPlugin) {
			DIRECT_PLUGINS.add(plugin)
		}
	}
}
