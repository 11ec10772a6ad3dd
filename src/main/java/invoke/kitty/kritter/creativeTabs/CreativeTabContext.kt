/*
 * Lets tab-building code add items with unary plus; each overload forwards to the output's accept
 * or acceptAll, next to the display parameters and enabled features.
 */
package invoke.kitty.kritter.creativeTabs

import net.minecraft.world.flag.FeatureFlagSet
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ItemLike

interface CreativeTabContext : CreativeModeTab.Output {
    val parameters: CreativeModeTab.ItemDisplayParameters
    val enabledFeatures: FeatureFlagSet
    operator fun ItemLike.unaryPlus() = accept(this)
    operator fun ItemStack.unaryPlus() = accept(this)
    operator fun Collection<ItemStack>.unaryPlus() = acceptAll(this)
}
