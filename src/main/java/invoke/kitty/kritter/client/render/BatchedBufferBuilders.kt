package invoke.kitty.kritter.client.render

import invoke.kitty.kritter.client.events.render.LevelRenderContext
import invoke.kitty.kritter.client.events.render.LevelRenderEvent
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType

/* Render type transformations */
private val batchRenderTypes: MutableSet<RenderType> = mutableSetOf()
val BATCH_RENDER_TYPES: Set<RenderType>
    get() = batchRenderTypes

/**
 * Adds an endBatch instruction at the given event for the [this@batchedAt] RenderType
 *
 * Can only be registered once to avoid duplications in invalid parts of the rendering sequence
 * @param outputStage The stage at which this render type is expected to be output
 */
fun RenderType.batchedAt(outputStage: LevelRenderEvent) = apply {
    registerBatched(this, outputStage)
}

fun registerBatched(type: RenderType, outputStage: LevelRenderEvent) {
    require(batchRenderTypes.add(type)) {
        "This render type is already registered"
    }
    outputStage.subscribe(Int.MAX_VALUE) {
        requireNotNull(buffers as? MultiBufferSource.BufferSource) {
            "Buffer source not available at stage $outputStage [render type '$type']"
        }.endBatch(type)
    }
}
