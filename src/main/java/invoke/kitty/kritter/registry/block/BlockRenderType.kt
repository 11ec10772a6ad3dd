package invoke.kitty.kritter.registry.block

import invoke.kitty.kritter.utils.UnsafeOnServer
import net.minecraft.client.renderer.RenderType

/**
 * Wraps the different render types for blocks.
 * Set on a block builder through [renderType].
 */
enum class BlockRenderType {
    /** Used by most blocks */
    SOLID,
    /** Works like [SOLID] but it can be transparent. */
    CUTOUT,
    /** Works like [CUTOUT] but with better visuals at a distance. */
    CUTOUT_MIPPED,
    /** Used by stuff like stained glass. */
    TRANSLUCENT,
    /** Used for tripwire and... that's it */
    TRIPWIRE,
    ;

    /** Maps this to the actual usable render type. */
    @UnsafeOnServer
    @Suppress("TOO_LONG_FUNCTION", "KDOC_WITHOUT_RETURN_TAG", "KDOC_WITHOUT_PARAM_TAG")
    internal fun toRenderType(): RenderType = when (this) {
        SOLID -> RenderType.solid()
        CUTOUT -> RenderType.cutout()
        CUTOUT_MIPPED -> RenderType.cutoutMipped()
        TRANSLUCENT -> RenderType.translucent()
        TRIPWIRE -> RenderType.tripwire()
    }
}
