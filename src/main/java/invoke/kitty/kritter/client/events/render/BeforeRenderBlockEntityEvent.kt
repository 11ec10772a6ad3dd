/*
 * Declares a cancellable listener interface for block entity rendering whose companion object is
 * the event. The companion delegates Event to newCustomEvent, configured with a default of true
 * and the ForFalse cancellation strategy.
 */
package invoke.kitty.kritter.client.events.render

import com.mojang.blaze3d.vertex.PoseStack

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.api.CancellationStrategy
import invoke.kitty.nullevt.newCustomEvent

import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.world.level.block.entity.BlockEntity

interface BeforeRenderBlockEntityEvent {
    // Returning false from a listener cancels the render
    companion object EVENT : Event<BeforeRenderBlockEntityEvent> by newCustomEvent(default = true, cancellationStrategy = CancellationStrategy.ForFalse)

    /**
     * This takes light and overlay on top of the arguments afterRender gets. Its Boolean return is
     * the value the ForFalse strategy on the companion examines.
     */
    fun beforeRender(
        blockEntity         : BlockEntity,
        renderer            : BlockEntityRenderer<in BlockEntity>,
        matrices            : PoseStack,
        buffers             : MultiBufferSource,
        partialTick         : Float,
        light               : Int,
        overlay             : Int,
    ): Boolean
}
