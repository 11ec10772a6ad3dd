/*
 * Describes the state passed to level-render listeners at one stage: the stage itself, the level,
 * its renderer, matrices, timing, camera and, where present, frustum and buffers.
 */
package invoke.kitty.kritter.client.events.render

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.Camera
import net.minecraft.client.DeltaTracker
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.renderer.LevelRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.culling.Frustum
import org.joml.Matrix4f

interface LevelRenderContext {
    /**
     * Holds the LevelRenderEvent constant being dispatched, so one listener can serve several
     * stages.
     */
    val stage: LevelRenderEvent
    val level: ClientLevel
    val levelRenderer: LevelRenderer
    /**
     * Nullable, like frustum and buffers, so listeners must check for null before use.
     */
    val poseStack: PoseStack?
    val modelViewMatrix: Matrix4f
    val projectionMatrix: Matrix4f
    /**
     * Recomputed from deltaTracker on every read, so implementers need only supply deltaTracker.
     */
    val partialTick: Float get() = deltaTracker.getGameTimeDeltaPartialTick(false)
    val deltaTracker: DeltaTracker
    val camera: Camera
    val frustum: Frustum?
    val buffers: MultiBufferSource?
}
