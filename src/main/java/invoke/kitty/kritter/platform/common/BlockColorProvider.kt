package invoke.kitty.kritter.platform.common

import net.minecraft.core.BlockPos
import net.minecraft.world.level.BlockAndTintGetter
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockState

/**
 * A provider for block colors.
 */
interface BlockColorProvider<B : Block> {
    /**
     * Gets the color of given `state`.
     *
     * @param state the block state
     * @param view the view, or null
     * @param pos the position, or null
     * @param tintIndex the tint index
     *
     * @return the color
     */
    fun getColor(block: B, state: BlockState, view: BlockAndTintGetter?, pos: BlockPos?, tintIndex: Int): Int
}
