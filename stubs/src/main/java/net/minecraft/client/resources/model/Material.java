// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/**
 * No equals or hashCode here, so equal Materials differ as map keys; Minecraft's compares both
 * locations.
 */
public class Material {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation texture;

    public Material(ResourceLocation atlasLocation, ResourceLocation texture) {
        this.atlasLocation = atlasLocation;
        this.texture = texture;
    }

    public ResourceLocation texture() {
        return texture;
    }
}
