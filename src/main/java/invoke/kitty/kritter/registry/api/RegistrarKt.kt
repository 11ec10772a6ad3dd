package invoke.kitty.kritter.registry.api

import invoke.kitty.kritter.platform.impl.KritterHooks
import invoke.kitty.kritter.registry.impl.ImmediateRegistrarImpl
import invoke.kitty.kritter.registry.impl.RegistrarImpl
import invoke.kitty.kritter.utils.dsl.RegistriesDsl
import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey

@RegistriesDsl
public fun <T : Any> Registrar(namespace: String, registry: ResourceKey<Registry<T>>): Registrar<T> {
    return if (KritterHooks.isInitPhase) {
        ImmediateRegistrarImpl(namespace, registry, false)
    } else {
        RegistrarImpl(namespace, registry, false)
    }
}
