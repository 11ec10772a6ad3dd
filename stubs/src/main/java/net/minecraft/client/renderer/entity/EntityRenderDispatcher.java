// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    // Stand-in: Minecraft's builds a renderer for each entity type and skin on resource reload; this one draws nothing.
    private final EntityRenderer<Entity> renderer = new EntityRenderer<>() {
    };

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderer;
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Ignores x, y and z; Minecraft's translates the pose stack by them first.
        EntityRenderer<? super E> entityRenderer = getRenderer(entity);
        entityRenderer.render(entity, rotationYaw, partialTick, poseStack, buffer, packedLight);
    }
}
