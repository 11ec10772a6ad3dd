/*
 * Builds a creative tab with four items, queues changes to it through `modify` on its key, and
 * bridges them to NeoForge with `forgeInit`. It then posts the tab-contents event and checks the
 * resulting parent and search lists.
 */
package invoke.kitty.kritter.registry

import invoke.kitty.kritter.creativeTabs.TabPlacement
import invoke.kitty.kritter.creativeTabs.modify
import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.TestMods
import invoke.kitty.kritter.platform.forge.forgeInit
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.flag.FeatureFlagSet
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.CreativeModeTab.TabVisibility
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** `ResourceKey<CreativeModeTab>.modify {}` on an existing tab, reached through NeoForge's event as forgeInit bridges it. */
class CreativeTabModifyTest {
    @Test
    fun `modify accepts at each placement, removes (up to a number of matches) and replaces, in both tab lists`() {
        TestMods.install()
        // Kotlin lists destructure into at most five values, so `d` is created on its own.
        val (a, b, c, first, last) = List(5) { Item(Item.Properties()) }
        val d = Item(Item.Properties())
        val (beforeB, afterB, newA) = List(3) { Item(Item.Properties()) }
        val key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.parse("testmod:existing"))
        // The tab's own contents: a, b and d go to both lists, c only to search. This gives parent
        // [a, b, d] and search [a, b, c, d].
        val tab = CreativeModeTab.Builder(null, -1).displayItems { _, output ->
            output.accept(a)
            output.accept(b)
            output.accept(c, TabVisibility.SEARCH_TAB_ONLY)
            output.accept(d)
        }.build()
        // Parent trace: add `first` at the start and `last` at the end (parent only), put
        // `beforeB` before b and `afterB` after b, drop d (parent only, one match) and swap a for
        // `newA` (parent only). This gives [first, newA, beforeB, b, afterB, last]. Search keeps a
        // and d, gets no `last`, and loses c.
        key.modify {
            accept(TabPlacement.START, first)
            accept(TabPlacement.END, last, TabVisibility.PARENT_TAB_ONLY)
            accept(TabPlacement.BEFORE(ItemStack(b)), ItemStack(beforeB))
            accept(TabPlacement.AFTER(b), afterB)
            remove { it.item == c }
            remove(TabVisibility.PARENT_TAB_ONLY, max = 1) { it.item == d }
            replace(TabVisibility.PARENT_TAB_ONLY) { if (it.item == a) ItemStack(newA) else it }
        }
        // Runs Kritter's NeoForge setup for `testmod`, which connects the queued changes to the
        // tab-contents event on `TestMods.bus`.
        forgeInit(Loader.getModById("testmod")!!)

        val event = TestMods.bus.post(BuildCreativeModeTabContentsEvent(tab, key, CreativeModeTab.ItemDisplayParameters(FeatureFlagSet.of(), false)))
        assertEquals(listOf(first, newA, beforeB, b, afterB, last), event.parentEntries.map { it.item })
        assertEquals(listOf(first, a, beforeB, b, afterB, d), event.searchEntries.map { it.item })
    }
}
