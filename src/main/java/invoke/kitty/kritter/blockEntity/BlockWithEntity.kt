/*
 * Lets a block supply its block entity through a type accessor and a class object. New entities
 * are built from that type, and blocks whose class implements TickableBlockEntity get a ticker
 * that forwards each tick. The factory function fills both members from a lambda and the reified
 * type.
 */
package invoke.kitty.kritter.blockEntity

import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.EntityBlock
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityTicker
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

interface BlockWithEntity<BE : BlockEntity> : EntityBlock {
    fun blockEntityType(): BlockEntityType<out BE>
    val blockEntityClass: Class<out BE>

    override fun newBlockEntity(blockPos: BlockPos, blockState: BlockState): BlockEntity? {
        return blockEntityType().create(blockPos, blockState)
    }

    override fun <T : BlockEntity> getTicker(
        level: Level,
        blockState: BlockState,
        type: BlockEntityType<T>
    ): BlockEntityTicker<T>? {
        // Only block entities implementing TickableBlockEntity get a ticker
        return when {
            // Decides from blockEntityClass, not from T, whether to tick; any other class gets
            // null and its entities are never ticked.
            TickableBlockEntity::class.java.isAssignableFrom(blockEntityClass) -> {
                BlockEntityTicker<T> { tickLevel, _, _, blockEntity ->
                    if (blockEntity.level == null) {
                        // Assigns the ticking level when the entity has none, so tick can rely on
                        // level.
                        blockEntity.level = tickLevel
                    }

                    (blockEntity as TickableBlockEntity).tick(tickLevel.isClientSide)
                }
            }

            else -> null
        }
    }
}

/**
 * The type lambda runs on every blockEntityType() call instead of being stored once.
 */
inline fun <reified BE : BlockEntity> BlockWithEntity(
    crossinline type: () -> BlockEntityType<BE>
): BlockWithEntity<BE> = object : BlockWithEntity<BE> {
    override fun blockEntityType(): BlockEntityType<BE> =
        type()
    override val blockEntityClass: Class<BE>
        get() = BE::class.java
}
