/*
 * Adds a registration DSL for items on Registrar<Item>. The named item call wraps a builder
 * callback in an ItemBuilder, runs the configuration lambda, and then registers the item. The
 * nameless variant defers all of that until a name is supplied. The ItemBuilder extensions queue
 * work through onRegister, so creative tab placement and client color handlers act on the item
 * only once it exists.
 */
package invoke.kitty.kritter.registry.item

import invoke.kitty.kritter.creativeTabs.modify
import invoke.kitty.kritter.creativeTabs.TabPlacement
import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Side
import invoke.kitty.kritter.platform.common.ItemColorProvider
import invoke.kitty.kritter.platform.forge.KritterClientStuff
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.NamedEntryProvider
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.registry.api.entry.key
import invoke.kitty.kritter.utils.ExperimentalRegistryApi
import invoke.kitty.kritter.utils.IS_DATAGEN
import invoke.kitty.kritter.utils.color.Color

import net.minecraft.client.color.item.ItemColor
import net.minecraft.resources.ResourceKey
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.Item
import net.minecraft.world.level.ItemLike

inline fun <I : Item> Registrar<Item>.item(
    name: String,
    noinline factory: (Item.Properties) -> I,
    action: ItemBuilder<I>.() -> Unit = {},
): RegistryEntry<I> {
    // The action runs before register(), so any onRegister callbacks it adds, such as creativeTab
    // or colorProvider, are already attached when register() is called.
    return ItemBuilder(this, createBuilderCallback(name), factory).apply(action).register()
}

@ExperimentalRegistryApi
inline fun <I : Item> Registrar<Item>.item(
    noinline factory: (Item.Properties) -> I,
    crossinline action: ItemBuilder<I>.() -> Unit = {},
): NamedEntryProvider<I> {
    return object : NamedEntryProvider<I> {
        // The entry name is supplied once the provider is bound to a name
        override fun doBuild(name: String): RegistryEntry<I> = this@item.item(name, factory, action)
    }
}


fun ItemBuilder<*>.creativeTab(
    tab: ResourceKey<CreativeModeTab>,
    placement: TabPlacement = TabPlacement.END,
    visibility: CreativeModeTab.TabVisibility = CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS,
) = onRegister { tab.modify { _ -> accept(placement, it, visibility) } }

fun ItemBuilder<*>.creativeTab(
    tab: RegistryEntry<out CreativeModeTab>,
    placement: TabPlacement = TabPlacement.END,
    visibility: CreativeModeTab.TabVisibility = CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS,
) = creativeTab(tab.key, placement, visibility)

fun <I: Item> ItemBuilder<I>.colorProvider(
    value: ItemColorProvider<in I>
) {
    // The handler is queued only on the client and outside data generation, so on a server or
    // during datagen this call has no effect.
    if (Loader.ENVIRONMENT == Side.CLIENT && !IS_DATAGEN) {
        // stored on registration: NeoForge posts RegisterColorHandlersEvent before common setup
        onRegister {
            // The stack!! throws if the color callback gets a null stack, and the Color result is
            // turned into an int with toInt.
            KritterClientStuff.ITEM_COLOR_REGISTRY.put(ItemColor { stack, tintIndex -> value.getColor(it, stack!!, tintIndex).toInt() }, arrayOf<ItemLike>(it))
        }
    }
}
