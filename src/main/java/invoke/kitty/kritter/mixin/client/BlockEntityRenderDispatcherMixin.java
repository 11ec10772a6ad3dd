/*
 * Wraps the block entity renderer's render call inside setupAndRender with Kritter's before-render
 * and after-render events. If the before dispatcher returns false, the method returns before the
 * original render runs, and the after event is not fired. Otherwise the original call gets the
 * unchanged arguments, and the after event then receives the same block entity, renderer, pose
 * stack, buffers and partial tick, but not the light and overlay values.
 */
package invoke.kitty.kritter.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import invoke.kitty.kritter.client.events.render.AfterRenderBlockEntityEvent;
import invoke.kitty.kritter.client.events.render.BeforeRenderBlockEntityEvent;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(BlockEntityRenderDispatcher.class)
public class BlockEntityRenderDispatcherMixin {
    @WrapOperation(method = "setupAndRender", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/blockentity/BlockEntityRenderer;render"))
    private static void renderEvents(BlockEntityRenderer<BlockEntity> renderer, BlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay, Operation<Void> original) {
        // The before dispatcher gets every render argument, so its listeners can inspect the full
        // render call before deciding whether it runs.
        if (!BeforeRenderBlockEntityEvent.EVENT.getDispatcher().beforeRender(blockEntity, renderer, poseStack, buffers, partialTick, light, overlay))
            return;
        original.call(renderer, blockEntity, partialTick, poseStack, buffers, light, overlay);
        AfterRenderBlockEntityEvent.EVENT.getDispatcher().afterRender(blockEntity, renderer, poseStack, buffers, partialTick);
    }
}
