/*
 * Declares a listener interface whose companion object is the event itself. The companion hands
 * all Event members to newCustomEvent, so dispatch goes through the interface name.
 */
package invoke.kitty.kritter.client.events.render

import com.mojang.blaze3d.vertex.PoseStack

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.newCustomEvent

import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.world.level.block.entity.BlockEntity

interface AfterRenderBlockEntityEvent {
    companion object EVENT : Event<AfterRenderBlockEntityEvent> by newCustomEvent()

    /**
     * This returns Unit, so listeners here have no way to cancel anything, unlike the
     * Boolean-returning beforeRender.
     */
    fun afterRender(
        blockEntity         : BlockEntity,
        renderer            : BlockEntityRenderer<in BlockEntity>,
        matrices            : PoseStack,
        buffers             : MultiBufferSource,
        partialTick         : Float,
    )
}
