/*
 * Accessors, prefixed `kritter$`, for a `LevelRenderContext` kept on an object; the getter may
 * return null.
 */
package invoke.kitty.kritter.inject;

import invoke.kitty.kritter.client.events.render.LevelRenderContext;

import org.jetbrains.annotations.Nullable;

public interface ILevelRenderer {
    @Nullable LevelRenderContext kritter$getRenderContext();

    void kritter$setRenderContext(LevelRenderContext context);
}
