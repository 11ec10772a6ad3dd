package invoke.kitty.kritter.utils.extensions

import net.minecraft.core.HolderSet
import net.minecraft.tags.TagKey
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockState

/**
 * Checks if [state] is in this tag
 *
 * @see net.minecraft.world.level.block.state.BlockBehaviour.BlockStateBase.is
 */
operator fun TagKey<Block>.contains(state: BlockState) = state.`is`(this)

/**
 * Checks if [state] is contained in this holder set
 *
 * @see net.minecraft.world.level.block.state.BlockBehaviour.BlockStateBase.is
 */
operator fun HolderSet<Block>.contains(state: BlockState) = state.`is`(this)

/**
 * Checks if the [BlockState] is in [tag]
 *
 * @see net.minecraft.world.level.block.state.BlockBehaviour.BlockStateBase.is
 */
fun BlockState.isIn(tag: TagKey<Block>) = this.`is`(tag)

/**
 * Checks if the [BlockState] is contained in [set]
 *
 * @see net.minecraft.world.level.block.state.BlockBehaviour.BlockStateBase.is
 */
fun BlockState.isIn(set: HolderSet<Block>) = this.`is`(set)

/**
 * Checks if the [BlockState] is of [block]
 *
 * @see net.minecraft.world.level.block.state.BlockBehaviour.BlockStateBase.is
 */
fun BlockState.isOf(block: Block) = this.`is`(block)
