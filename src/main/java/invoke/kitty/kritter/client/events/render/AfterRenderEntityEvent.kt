/*
 * Declares a listener interface for entity rendering whose companion object is the event. The
 * companion delegates Event to newCustomEvent.
 */
package invoke.kitty.kritter.client.events.render

import com.mojang.blaze3d.vertex.PoseStack

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.newCustomEvent

import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.world.entity.Entity

interface AfterRenderEntityEvent {
    companion object EVENT : Event<AfterRenderEntityEvent> by newCustomEvent()

    /**
     * A listener receives the entity, its renderer, the yaw, the partial tick, the pose stack, the
     * buffer source and the light value. It returns Unit, so it cannot stop the render.
     */
    fun afterRender(
        entity              : Entity,
        renderer            : EntityRenderer<in Entity>,
        entityYaw           : Float,
        partialTick         : Float,
        poseStack           : PoseStack,
        buffer              : MultiBufferSource,
        light               : Int,
    )
}
