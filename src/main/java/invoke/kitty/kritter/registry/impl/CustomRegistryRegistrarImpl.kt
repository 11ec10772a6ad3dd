/*
 * Extends BaseRegistrarImpl for custom registries, passing the namespace, registry key and sibling
 * flag straight to the base constructor unchanged.
 */
package invoke.kitty.kritter.registry.impl

import invoke.kitty.kritter.registry.api.Registrar
import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey

/**
 * Registrar for custom registries. Not yet implemented.
 */
@Suppress("unused")
class CustomRegistryRegistrarImpl<T : Any>(
    namespace: String, registry: ResourceKey<Registry<T>>, isSibling: Boolean,
) : BaseRegistrarImpl<T>(namespace, registry, isSibling) {
    override fun doRegister() = TODO("Not yet implemented")

    override fun <V : T> createBuilderCallback(name: String): Registrar.BuilderCallback<T, V> = TODO("Not yet implemented")
}
