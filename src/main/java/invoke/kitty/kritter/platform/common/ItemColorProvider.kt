package invoke.kitty.kritter.platform.common

import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack

/**
 * A provider for item colors.
 */
interface ItemColorProvider<I : Item> {
    /**
     * Gets the color of given `stack`.
     *
     * @param stack the stack
     * @param tintIndex the tint index
     * @return the color
     */
    fun getColor(item: I, stack: ItemStack, tintIndex: Int): Int
}
