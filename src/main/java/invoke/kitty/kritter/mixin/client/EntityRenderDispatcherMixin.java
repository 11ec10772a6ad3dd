/*
 * Wraps the entity renderer's render call inside EntityRenderDispatcher.render with the
 * before-render and after-render entity events. A false result from the before dispatcher skips
 * both the original render and the after event.
 */
package invoke.kitty.kritter.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import invoke.kitty.kritter.client.events.render.AfterRenderEntityEvent;
import invoke.kitty.kritter.client.events.render.BeforeRenderEntityEvent;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {
    @WrapOperation(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/EntityRenderer;render"))
    private void renderEvents(EntityRenderer<Entity> renderer, Entity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light, Operation<Void> original) {
        // Note the order: the before dispatcher takes partialTick before yaw, while the render
        // call and the after dispatcher take yaw first, so swapping these arguments would pass the
        // wrong values.
        if (!BeforeRenderEntityEvent.EVENT.getDispatcher().beforeRender(entity, renderer, partialTick, yaw, poseStack, buffer, light))
            return;
        original.call(renderer, entity, yaw, partialTick, poseStack, buffer, light);
        AfterRenderEntityEvent.EVENT.getDispatcher().afterRender(entity, renderer, yaw, partialTick, poseStack, buffer, light);
    }
}
