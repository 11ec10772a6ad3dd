/*
 * Declares a cancellable hook that runs before an entity is drawn, and the companion object EVENT
 * is the shared event that listeners of this type register on.
 */
package invoke.kitty.kritter.client.events.render

import com.mojang.blaze3d.vertex.PoseStack
import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.api.CancellationStrategy
import invoke.kitty.nullevt.newCustomEvent
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.world.entity.Entity

interface BeforeRenderEntityEvent {
    /**
     * The Boolean result feeds the cancellation strategy given to the event below, and the
     * remaining parameters carry the draw state for this one entity.
     */
    fun beforeRender(entity: Entity, renderer: EntityRenderer<in Entity>, partialTick: Float, yawRot: Float, poseStack: PoseStack, buffer: MultiBufferSource, light: Int) : Boolean

    // A listener returning false cancels the entity render
    companion object EVENT : Event<BeforeRenderEntityEvent> by newCustomEvent<BeforeRenderEntityEvent>(true, CancellationStrategy.ForFalse)
}
