/*
 * Describes where added items go in a tab: at the start, at the end, or before or after stacks
 * that match a predicate. The companion builds those predicates from a stack, an item or a stack
 * supplier. Stack-based ones compare both item and components, while item-based ones compare only
 * the item.
 */
package invoke.kitty.kritter.creativeTabs

import java.util.function.Predicate

import kotlin.jvm.JvmStatic

import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ItemLike

sealed interface TabPlacement {
    data object START : TabPlacement
    data object END : TabPlacement
    data class BEFORE(val predicate: Predicate<ItemStack>) : TabPlacement
    data class AFTER(val predicate: Predicate<ItemStack>) : TabPlacement
    companion object {
        @JvmStatic
        fun BEFORE(stack: ItemStack): BEFORE = BEFORE(Predicate<ItemStack> { s -> ItemStack.isSameItemSameComponents(s, stack) })
        @JvmStatic
        fun AFTER(stack: ItemStack): AFTER = AFTER(Predicate<ItemStack> { s -> ItemStack.isSameItemSameComponents(s, stack) })
        @JvmStatic
        fun BEFORE(itemLike: ItemLike): BEFORE {
            // the item is resolved on first use and cached
            var item: Item? = null
            // The captured var makes asItem run only on the first test, and every later test
            // reuses that item.
            return BEFORE(Predicate<ItemStack> { stack -> (item ?: itemLike.asItem().also { item = it }) == stack.item })
        }
        @JvmStatic
        fun AFTER(itemLike: ItemLike): AFTER {
            var item: Item? = null
            return AFTER(Predicate<ItemStack> { stack -> (item ?: itemLike.asItem().also { item = it }) == stack.item })
        }
        @JvmStatic
        fun BEFORE(stackSupplier: () -> ItemStack): BEFORE {
            // the supplied stack is fetched on first use and cached
            var itemStack: ItemStack? = null
            return BEFORE(Predicate<ItemStack> { stack -> ItemStack.isSameItemSameComponents(itemStack ?: stackSupplier().also { itemStack = it }, stack) })
        }
        @JvmStatic
        fun AFTER(stackSupplier: () -> ItemStack): AFTER {
            var itemStack: ItemStack? = null
            // The supplier is called once, on the first test. Because components are compared too,
            // a stack of the same item with different components does not match.
            return AFTER(Predicate<ItemStack> { stack -> ItemStack.isSameItemSameComponents(itemStack ?: stackSupplier().also { itemStack = it }, stack) })
        }
    }
}
