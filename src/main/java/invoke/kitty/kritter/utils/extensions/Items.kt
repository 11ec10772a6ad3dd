package invoke.kitty.kritter.utils.extensions

import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import java.util.function.Predicate
import net.minecraft.core.Holder
import net.minecraft.tags.TagKey
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ItemLike

/**
 * Checks if item of [stack] is in this tag
 */
operator fun TagKey<Item>.contains(stack: ItemStack) = stack.`is`(this)

/**
 * Checks if item of this stack is the same as [item]
 *
 * @see ItemStack.is
 */
fun ItemStack.isOf(item: ItemLike) = `is`(item.asItem())

/**
 * Checks if item of this stack is the same as [holder]
 *
 * @see ItemStack.is
 */
@Suppress("UNCHECKED_CAST")
fun ItemStack.isOf(holder: Holder<out Item>) = `is`(holder as Holder<Item>)

/**
 * Checks if item of this stack matches [predicate]
 *
 * @see ItemStack.is
 */
fun ItemStack.matches(predicate: Predicate<Holder<Item>>) = `is`(predicate)

/**
 * Converts item to the stack
 *
 * @see Item.getDefaultInstance
 */
fun ItemLike.asStack(): ItemStack = asItem().defaultInstance

/**
 * Creates new stack that contains this item
 *
 * @see Item.getDefaultInstance
 */
fun RegistryEntry<out ItemLike>.asStack(): ItemStack = get().asItem().defaultInstance

/**
 * Creates new stack that contains this item, received from this function
 *
 * @see Item.getDefaultInstance
 */
fun (() -> ItemLike).asStack(): ItemStack = this().asStack()
