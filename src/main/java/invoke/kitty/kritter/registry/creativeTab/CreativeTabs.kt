/*
 * Offers two registrar extensions for creative tabs: one registers at once under a given name, the
 * other returns a provider that waits for doBuild to supply the name. Both pass row and column
 * unchanged to CreativeTabBuilder.
 */
package invoke.kitty.kritter.registry.creativeTab

import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.NamedEntryProvider
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.utils.ExperimentalRegistryApi
import invoke.kitty.kritter.utils.dsl.RegistriesDsl

import net.minecraft.world.item.CreativeModeTab

/**
 * builder is noinline because the returned object captures it and calls it later from doBuild.
 */
@ExperimentalRegistryApi
@RegistriesDsl
inline fun Registrar<CreativeModeTab>.creativeTab(
    row: CreativeModeTab.Row? = null,
    column: Int = -1,
    noinline builder: CreativeTabBuilder.() -> Unit = {},
): NamedEntryProvider<CreativeModeTab> = object : NamedEntryProvider<CreativeModeTab> {
    override fun doBuild(name: String): RegistryEntry<CreativeModeTab> =
        this@creativeTab.creativeTab(name, row, column, builder)
}

@RegistriesDsl
inline fun Registrar<CreativeModeTab>.creativeTab(
    name: String,
    row: CreativeModeTab.Row? = null,
    column: Int = -1,
    builder: CreativeTabBuilder.() -> Unit = {}
): RegistryEntry<CreativeModeTab> =
    CreativeTabBuilder(this, createBuilderCallback(name), row, column).apply(builder).register()
