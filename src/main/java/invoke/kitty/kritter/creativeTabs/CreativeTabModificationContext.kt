/*
 * Declares how a listener edits an existing creative tab: removal by predicate, replacement
 * through a mapping function, and additions at a placement. Every visibility parameter defaults to
 * parent and search tabs.
 */
package invoke.kitty.kritter.creativeTabs

import java.util.function.Predicate

import net.minecraft.world.item.CreativeModeTab.TabVisibility
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ItemLike

/**
 * The context given to [ModifyCreativeTabsEvent] listeners: adds entries to an existing tab at a [TabPlacement],
 * removes or replaces its entries.
 */
interface CreativeTabModificationContext : CreativeTabContext {
    fun remove(visibility: TabVisibility = TabVisibility.PARENT_AND_SEARCH_TABS, max: Int = Int.MAX_VALUE, predicate: Predicate<ItemStack>)
    fun replace(visibility: TabVisibility = TabVisibility.PARENT_AND_SEARCH_TABS, replacer: (ItemStack) -> ItemStack)
    fun accept(placement: TabPlacement, stack: ItemStack, visibility: TabVisibility = TabVisibility.PARENT_AND_SEARCH_TABS)
    fun accept(placement: TabPlacement, stacks: Collection<ItemStack>, visibility: TabVisibility = TabVisibility.PARENT_AND_SEARCH_TABS)
    fun accept(placement: TabPlacement, item: ItemLike, visibility: TabVisibility = TabVisibility.PARENT_AND_SEARCH_TABS) =
        accept(placement, ItemStack(item), visibility)

    /**
     * The placement-free accept inherited from CreativeTabContext adds at TabPlacement.END.
     */
    override fun accept(stack: ItemStack, visibility: TabVisibility) = accept(TabPlacement.END, stack, visibility)
}
