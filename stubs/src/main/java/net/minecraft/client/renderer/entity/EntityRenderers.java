// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * register keeps nothing here; Minecraft's stores each provider in a map keyed by entity type.
 */
public class EntityRenderers {
    // Private in Minecraft; NeoForge's access transformer makes it public.
    public static <T extends Entity> void register(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
    }
}
