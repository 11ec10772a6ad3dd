/*
 * Mixin-generated getter exposing the LevelRenderer's render buffers; cast a LevelRenderer to this
 * interface to read them.
 */
package invoke.kitty.kritter.mixin.accessor.client;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LevelRenderer.class)
public interface LevelRendererAccessor {
    @Accessor
    RenderBuffers getRenderBuffers();
}
