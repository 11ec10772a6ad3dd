/*
 * Gives each LevelRenderer a render context slot that is read and written through the
 * ILevelRenderer interface. It also fires kritter's reload and resize events once the renderer's
 * own allChanged and resize methods finish.
 */
package invoke.kitty.kritter.mixin.client;

import invoke.kitty.kritter.client.events.render.LevelRenderContext;
import invoke.kitty.kritter.client.events.render.RendererEventsKt;
import invoke.kitty.kritter.inject.ILevelRenderer;

import net.minecraft.client.renderer.LevelRenderer;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class LevelRendererMixin implements ILevelRenderer {
    @Unique
    private LevelRenderContext context;

    @Override
    public @Nullable LevelRenderContext kritter$getRenderContext() {
        return context;
    }

    @Override
    public void kritter$setRenderContext(LevelRenderContext context) {
        this.context = context;
    }

    /**
     * Injected at return so listeners run after allChanged has done its own work.
     */
    @Inject(method = "allChanged", at = @At("RETURN"))
    private void onReload(CallbackInfo ci) {
        RendererEventsKt.ReloadLevelRendererEvent.getDispatcher().invoke();
    }

    /**
     * Forwards the new width and height unchanged to resize listeners.
     */
    @Inject(method = "resize", at = @At("RETURN"))
    private void onResize(int width, int height, CallbackInfo ci) {
        RendererEventsKt.ResizeLevelRendererEvent.getDispatcher().invoke(width, height);
    }
}
