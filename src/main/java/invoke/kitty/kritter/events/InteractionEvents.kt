/*
 * Declares four events for a player using or attacking a block or an entity. Each is created by
 * newEvent with InteractionResult.PASS, the one shared cancellation strategy and
 * ThreadSafety.SYNCHRONIZED, so all four behave alike.
 */
package invoke.kitty.kritter.events

import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.api.CancellationStrategy
import invoke.kitty.nullevt.newEvent

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.HitResult

object InteractionEvents {
    /**
     * Built from the InteractionResult::consumesAction predicate, which is applied to a listener's
     * result; all four events share this single instance.
     */
    private val CANCELLATION_STRATEGY = CancellationStrategy.ForObject<InteractionResult>(InteractionResult::consumesAction)

    @JvmField
    val UseBlock = newEvent<(Player, Level, hand: InteractionHand, hit: HitResult) -> InteractionResult>(InteractionResult.PASS, CANCELLATION_STRATEGY, ThreadSafety.SYNCHRONIZED)

    @JvmField
    val AttackBlock = newEvent<(Player, Level, hand: InteractionHand, pos: BlockPos, face: Direction) -> InteractionResult>(InteractionResult.PASS, CANCELLATION_STRATEGY, ThreadSafety.SYNCHRONIZED)

    /**
     * Unlike UseBlock, the entity events take a nullable EntityHitResult, so listeners must handle
     * a null hit.
     */
    @JvmField
    val UseEntity = newEvent<(Player, Level, hand: InteractionHand, Entity, hit: EntityHitResult?) -> InteractionResult>(InteractionResult.PASS, CANCELLATION_STRATEGY, ThreadSafety.SYNCHRONIZED)

    @JvmField
    val AttackEntity = newEvent<(Player, Level, hand: InteractionHand, Entity, hit: EntityHitResult?) -> InteractionResult>(InteractionResult.PASS, CANCELLATION_STRATEGY, ThreadSafety.SYNCHRONIZED)
}
