/*
 * Adapts a NeoForge level-render-stage event to LevelRenderContext, paired with its
 * LevelRenderEvent stage. Each property reads the event or client state on access, so nothing is
 * cached. Callers build one and call dispatch to hand it to the stage's dispatcher.
 */
package invoke.kitty.kritter.client.platform.forgelike

import com.mojang.blaze3d.vertex.PoseStack
import invoke.kitty.kritter.client.events.render.LevelRenderContext
import invoke.kitty.kritter.client.events.render.LevelRenderEvent
import invoke.kitty.kritter.mixin.accessor.client.LevelRendererAccessor
import net.minecraft.client.Camera
import net.minecraft.client.DeltaTracker
import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.renderer.LevelRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.culling.Frustum
import net.neoforged.neoforge.client.event.RenderLevelStageEvent
import org.joml.Matrix4f

internal data class EventLevelRenderContext(
    val event: RenderLevelStageEvent,
    override val stage: LevelRenderEvent
) : LevelRenderContext {
    /**
     * Taken from the global client, not the event; the non-null assertion throws if no level is
     * loaded.
     */
    override val level: ClientLevel
        get() = Minecraft.getInstance().level!!
    override val levelRenderer: LevelRenderer
        get() = event.levelRenderer
    override val poseStack: PoseStack?
        get() = event.poseStack
    override val modelViewMatrix: Matrix4f
        get() = event.modelViewMatrix
    override val projectionMatrix: Matrix4f
        get() = event.projectionMatrix
    /**
     * The event's partialTick value serves as the delta tracker.
     */
    override val deltaTracker: DeltaTracker
        get() = event.partialTick
    override val camera: Camera
        get() = event.camera
    override val frustum: Frustum?
        get() = event.frustum
    /**
     * Fetched through the accessor cast on each access, returning the renderer's shared buffer
     * source.
     */
    override val buffers: MultiBufferSource?
        get() = (levelRenderer as LevelRendererAccessor).renderBuffers.bufferSource()

    /**
     * Passes this context itself, so listeners receive this event and stage pair.
     */
    fun dispatch() {
        stage.dispatcher(this)
    }
}
