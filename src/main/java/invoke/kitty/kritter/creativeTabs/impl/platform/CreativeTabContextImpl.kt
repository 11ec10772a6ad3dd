/*
 * Adapts NeoForge's BuildCreativeModeTabContentsEvent to the CreativeTabModificationContext
 * interface, so removing, replacing and inserting stacks acts on the event's parent-tab and
 * search-tab entries. When remove, replace or the collection form of accept receive
 * PARENT_AND_SEARCH_TABS, they call themselves once per tab, because find reads only one entry
 * set. Stacks whose item is not enabled by the event's feature flags are skipped on insertion.
 * Relative placement first picks an anchor stack by predicate, then inserts around it.
 */
package invoke.kitty.kritter.creativeTabs.impl.platform

import invoke.kitty.kritter.creativeTabs.CreativeTabModificationContext
import invoke.kitty.kritter.creativeTabs.TabPlacement

import it.unimi.dsi.fastutil.objects.ObjectSortedSet

import java.util.function.Predicate

import net.minecraft.world.flag.FeatureFlagSet
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.CreativeModeTab.TabVisibility
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent

class CreativeTabContextImpl(
    private val event: BuildCreativeModeTabContentsEvent
) : CreativeTabModificationContext {

    override val parameters: CreativeModeTab.ItemDisplayParameters = event.parameters
    override val enabledFeatures: FeatureFlagSet = event.parameters.enabledFeatures()
    /**
     * find uses these two sets, searchStacks for SEARCH_TAB_ONLY and displayStacks for
     * PARENT_TAB_ONLY.
     */
    private val displayStacks: ObjectSortedSet<ItemStack> = event.parentEntries
    private val searchStacks: ObjectSortedSet<ItemStack> = event.searchEntries

    override fun remove(visibility: CreativeModeTab.TabVisibility, max: Int, predicate: Predicate<ItemStack>) {
        if (visibility == TabVisibility.PARENT_AND_SEARCH_TABS) {
            remove(TabVisibility.PARENT_TAB_ONLY, max, predicate)
            remove(TabVisibility.SEARCH_TAB_ONLY, max, predicate)
            return
        }
        // at most max matching entries are removed
        var count = 0
        // The && short-circuits, so count rises only for matching stacks; with max 2 and three
        // matches, counts 0 and 1 pass and the third fails. find returns a new list, so removing
        // from the event while iterating it is fine.
        find(visibility) { predicate.test(it) && count++ < max }.forEach { event.remove(it, visibility) }
    }

    override fun replace(visibility: CreativeModeTab.TabVisibility, replacer: (ItemStack) -> ItemStack) {
        if (visibility == TabVisibility.PARENT_AND_SEARCH_TABS) {
            replace(TabVisibility.PARENT_TAB_ONLY, replacer)
            replace(TabVisibility.SEARCH_TAB_ONLY, replacer)
            return
        }
        // each replaced entry goes where the old one was
        var previous: ItemStack? = null
        // previous holds the stack now sitting just before the current one, so a replacement goes
        // back into the same slot.
        for (stack in find(visibility) { true }) {
            val replacement = replacer(stack)
            // Identity comparison: returning the same instance leaves the entry untouched; e.g. in
            // [a, b, c], b becomes b' by removing b and inserting b' after a.
            if (replacement !== stack) {
                event.remove(stack, visibility)
                // With no predecessor, the replaced stack was first, so its replacement is put at
                // the front.
                previous?.let { event.insertAfter(it, replacement, visibility) } ?: event.insertFirst(replacement, visibility)
            }
            previous = replacement
        }
    }

    override fun accept(placement: TabPlacement, stack: ItemStack, visibility: CreativeModeTab.TabVisibility) {
        // A disabled item is silently dropped, for every placement.
        if (!stack.item.isEnabled(enabledFeatures)) return

        when (placement) {
            TabPlacement.END -> event.accept(stack, visibility)
            TabPlacement.START -> event.insertFirst(stack, visibility)
            is TabPlacement.BEFORE, is TabPlacement.AFTER -> accept(placement, listOf(stack), visibility)
        }
    }

    override fun accept(
        placement: TabPlacement,
        stacks: Collection<ItemStack>,
        visibility: CreativeModeTab.TabVisibility
    ) {
        // start and end need no relative placing, so each stack is added directly (at the start, last one first)
        if (placement == TabPlacement.START || placement == TabPlacement.END) {
            (if (placement == TabPlacement.START) stacks.reversed() else stacks).forEach { accept(placement, it, visibility) }
            // we're done here
            return
        }

        // if we're trying to modify two tabs, just run this func with one tab
        // this is because find doesn't operate on multiple tabs, it only
        // takes one
        if (visibility == TabVisibility.PARENT_AND_SEARCH_TABS) {
            accept(placement, stacks, TabVisibility.PARENT_TAB_ONLY)
            accept(placement, stacks, TabVisibility.SEARCH_TAB_ONLY)
            return
        }

        // The filter runs before the anchor lookup, so disabled stacks are never inserted.
        val enabledStacks = stacks.filter { it.item.isEnabled(enabledFeatures) }

        when (placement) {
            is TabPlacement.BEFORE -> {
                val firstFind = find(visibility) { placement.predicate.test(it) }.firstOrNull()
                // If nothing matches the predicate, nothing is added.
                firstFind ?: return
                // Each stack is inserted directly before the same anchor, which keeps the order:
                // [x, y] before A gives x, y, A.
                enabledStacks.forEach { event.insertBefore(firstFind, it, visibility) }
            }

            is TabPlacement.AFTER -> {
                val lastFind = find(visibility) { placement.predicate.test(it) }.lastOrNull()
                lastFind ?: return
                // Each insertAfter lands directly after the anchor, so the list is reversed: for
                // [x, y] after A, y gives A, y and then x gives A, x, y.
                enabledStacks.reversed().forEach { event.insertAfter(lastFind, it, visibility) }
            }

            else -> error("wtf")
        }
    }

    private fun find(
        visibility: CreativeModeTab.TabVisibility,
        predicate: (ItemStack) -> Boolean
    ): List<ItemStack> {
        // require throws IllegalArgumentException, so callers must split the combined visibility
        // first.
        require(visibility != TabVisibility.PARENT_AND_SEARCH_TABS)
        val set = if (visibility == TabVisibility.SEARCH_TAB_ONLY) searchStacks else displayStacks
        return set.filter(predicate)
    }
}
